package it.quanolio.shopping.ui.composables.screen.expandable_list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.IntentCompat
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** A titled list whose items show their text when tapped. */
class ExpandableListActivity : ComponentActivity(), KoinComponent {
    private val eventsLogger: IEventsLogger by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra(TITLE_KEY).orEmpty()
        val items = IntentCompat.getParcelableArrayListExtra(intent, ITEMS_KEY, CardConfig::class.java).orEmpty()
        IntentCompat.getSerializableExtra(intent, SCREEN_KEY, AnalyticsEvent.ScreenEnum::class.java)
            ?.let(eventsLogger::logScreenView)
        setContent {
            Column(Modifier.padding(16.dp)) {
                Text(title, fontWeight = FontWeight.Bold)
                items.forEach { item ->
                    var expanded by rememberSaveable { mutableStateOf(false) }
                    Column(Modifier.clickable { expanded = !expanded }.padding(vertical = 8.dp)) {
                        Text(item.title)
                        if (expanded) Text(item.text)
                    }
                }
            }
        }
    }

    companion object {
        private const val TITLE_KEY = "title"
        private const val SCREEN_KEY = "screen"
        private const val ITEMS_KEY = "items"

        fun start(context: Context, title: String, screen: AnalyticsEvent.ScreenEnum, items: List<CardConfig>) {
            context.startActivity(
                Intent(context, ExpandableListActivity::class.java)
                    .putExtra(TITLE_KEY, title)
                    .putExtra(SCREEN_KEY, screen)
                    .putParcelableArrayListExtra(ITEMS_KEY, ArrayList(items))
            )
        }
    }
}
