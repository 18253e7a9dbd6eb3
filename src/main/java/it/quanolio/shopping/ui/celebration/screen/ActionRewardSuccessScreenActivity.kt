package it.quanolio.shopping.ui.celebration.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.IntentCompat
import it.quanolio.shopping.ui.composables.common.RowRewardCard
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig

/** Celebrates an action that earned a reward: its title, message and reward card. */
class ActionRewardSuccessScreenActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val card = IntentCompat.getParcelableExtra(intent, CARD_KEY, RowRewardCardConfig::class.java)
        setContent {
            Column(Modifier.padding(16.dp)) {
                Text(intent.getStringExtra(TITLE_KEY).orEmpty(), fontWeight = FontWeight.Bold)
                Text(intent.getStringExtra(MESSAGE_KEY).orEmpty())
                card?.let { RowRewardCard(it) }
            }
        }
    }

    companion object {
        private const val TITLE_KEY = "title"
        private const val MESSAGE_KEY = "message"
        private const val CARD_KEY = "reward_card"

        fun newIntent(context: Context, title: String, message: String, rewardCardConfig: RowRewardCardConfig) =
            Intent(context, ActionRewardSuccessScreenActivity::class.java)
                .putExtra(TITLE_KEY, title)
                .putExtra(MESSAGE_KEY, message)
                .putExtra(CARD_KEY, rewardCardConfig)
    }
}
