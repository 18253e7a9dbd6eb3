/*
 * Contract for turning an optional voucher into an optional reward card.
 */
package it.quanolio.shopping.domain.reward

import it.quanolio.shopping.api.model.reward.Voucher
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig

interface IMapVoucherToItemCardUseCase {
    fun invoke(voucher: Voucher?): RowRewardCardConfig?
}
