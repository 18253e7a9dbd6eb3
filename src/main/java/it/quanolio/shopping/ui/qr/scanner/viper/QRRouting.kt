/*
 * Handles navigation for the QR scanner screen through the Activity held in relatedContext; when
 * that is null, every route does nothing. Both success routes start their success screen, then set
 * RESULT_OK with no data and finish the scanner. The caller therefore learns only that the scan
 * succeeded, and the scanner leaves the back stack. The progress route starts no screen: it
 * finishes with a result Intent that carries the updated progress, action name and card config
 * under string keys. Finding codes opens a list screen and leaves the scanner open.
 */
package it.quanolio.shopping.ui.qr.scanner.viper

import android.app.Activity
import android.content.Intent

import com.mateuszkoslacz.moviper.base.routing.BaseRouting

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.celebration.screen.ActionRewardSuccessScreenActivity
import it.quanolio.shopping.ui.celebration.screen.QrSuccessScreenActivity
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import it.quanolio.shopping.ui.composables.screen.expandable_list.ExpandableListActivity
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose.Progress
import it.quanolio.shopping.util.events.AnalyticsEvent

class QRRouting : BaseRouting<Activity>(),
    QRContract.Routing {
    override fun closeActivity() {
        relatedContext?.finish()
    }

    override fun goToActionRewardSuccessScreen(
        title: String,
        message: String,
        rewardCardConfig: RowRewardCardConfig
    ) {
        relatedContext?.run {
            startActivity(
                ActionRewardSuccessScreenActivity.newIntent(
                    this,
                    title,
                    message,
                    rewardCardConfig
                )
            )
            // setResult has to run before finish() for the launching activity to receive
            // RESULT_OK.
            setResult(Activity.RESULT_OK, null)
            finish()
        }
    }

    override fun goToFindCodes(itemsToShow: List<CardConfig>) {
        relatedContext?.run {
            val title = getString(R.string.where_do_i_find_codes_screen_title)
            ExpandableListActivity.start(
                this,
                title,
                AnalyticsEvent.ScreenEnum.WHERE_TO_FIND_CODES,
                itemsToShow,
            )
        }
    }

    override fun goToQRSuccessScreen(message: String) {
        relatedContext?.run {
            startActivity(QrSuccessScreenActivity.newIntent(this, message))
            setResult(Activity.RESULT_OK, null)
            finish()
        }
    }

    override fun closeAndUpdateProgressModal(
        actionName: String,
        progress: Progress,
        config: CardConfig?
    ) {
        val resultIntent = Intent()
        // The receiving activity must read these extras under exactly the same key strings. The
        // Intent is built even when relatedContext is null, and is then simply dropped.
        resultIntent.putExtra("updated_progress_key", progress)
        resultIntent.putExtra("action_name_key", actionName)
        resultIntent.putExtra("action_card_key", config)
        relatedContext?.run {
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }
}
