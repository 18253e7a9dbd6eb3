/*
 * Celebration screen for an action reward. newIntent packs a title, a message and a reward card
 * into extras. onCreate reads them back with the same keys and shows every present value, one per
 * line, in a single TextView.
 */
package it.quanolio.shopping.ui.celebration.screen

import android.app.Activity
import android.content.*
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.IntentCompat
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig

class ActionRewardSuccessScreenActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // IntentCompat reads the parcelable with the class check, in a way that works on every API
        // level.
        val card = IntentCompat.getParcelableExtra(intent, CARD_KEY, RowRewardCardConfig::class.java)
        val lines = listOf(intent.getStringExtra(TITLE_KEY), intent.getStringExtra(MESSAGE_KEY), card?.title, card?.description)
        // Missing values are dropped before joining. Example: title T, message M and a card titled
        // C with no description show as T, M and C on three lines.
        setContentView(TextView(this).apply { text = lines.filterNotNull().joinToString("\n") })
    }

    companion object {
        private const val TITLE_KEY = "title"
        private const val MESSAGE_KEY = "message"
        private const val CARD_KEY = "reward_card"

        /**
         * Both texts and the card are required here, though onCreate also copes when any of them
         * is missing.
         */
        fun newIntent(context: Context, title: String, message: String, rewardCardConfig: RowRewardCardConfig) =
            Intent(context, ActionRewardSuccessScreenActivity::class.java)
                .putExtra(TITLE_KEY, title)
                .putExtra(MESSAGE_KEY, message)
                .putExtra(CARD_KEY, rewardCardConfig)
    }
}
