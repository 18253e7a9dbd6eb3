/*
 * Shows a title and a list of expandable cards from its launch intent, and logs a screen view for
 * the analytics screen given there. start packs the title, the screen enum and the cards into
 * extras. onCreate reads them back, builds one TextView per card, and makes each tap toggle that
 * card open or closed.
 */
package it.quanolio.shopping.ui.composables.screen.expandable_list

import android.app.Activity
import android.content.*
import android.os.Bundle
import android.widget.*
import androidx.core.content.IntentCompat
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.util.events.*
import org.koin.core.component.*

class ExpandableListActivity : Activity(), KoinComponent {
    private val eventsLogger: IEventsLogger by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs once per onCreate, so again when the activity is recreated. If the screen extra is
        // missing, nothing is logged.
        IntentCompat.getSerializableExtra(intent, SCREEN_KEY, AnalyticsEvent.ScreenEnum::class.java)?.let(eventsLogger::logScreenView)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(this).apply { text = intent.getStringExtra(TITLE_KEY) })
        // If the items extra is missing, only the title is shown.
        IntentCompat.getParcelableArrayListExtra(intent, ITEMS_KEY, CardConfig::class.java)?.forEach { item ->
            list.addView(TextView(this).apply {
                text = item.title
                // Each tap swaps between the title alone and the title followed by the card's text
                // on a new line. The choice depends on whether the shown text equals the title.
                setOnClickListener { text = if (text == item.title) "${item.title}\n${item.text}" else item.title }
            })
        }
        setContentView(list)
    }

    companion object {
        private const val TITLE_KEY = "title"
        private const val SCREEN_KEY = "screen"
        private const val ITEMS_KEY = "items"

        /**
         * The screen enum travels as a Serializable extra, and the cards are copied into an
         * ArrayList because the parcelable list extra needs one.
         */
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
