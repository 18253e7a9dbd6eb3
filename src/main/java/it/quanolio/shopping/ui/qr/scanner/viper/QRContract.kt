package it.quanolio.shopping.ui.qr.scanner.viper

import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose.Progress

interface QRContract {
    interface Routing {
        fun closeActivity()
        fun goToActionRewardSuccessScreen(title: String, message: String, rewardCardConfig: RowRewardCardConfig)
        fun goToFindCodes(itemsToShow: List<CardConfig>)
        fun goToQRSuccessScreen(message: String)
        fun closeAndUpdateProgressModal(actionName: String, progress: Progress, config: CardConfig?)
    }
}
