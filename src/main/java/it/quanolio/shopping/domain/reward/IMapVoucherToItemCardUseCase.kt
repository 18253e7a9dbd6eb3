package it.quanolio.shopping.domain.reward

import it.quanolio.shopping.api.model.reward.Voucher
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig

interface IMapVoucherToItemCardUseCase {
    /** The card that shows [voucher]; no voucher, no card. */
    fun invoke(voucher: Voucher?): RowRewardCardConfig?
}
