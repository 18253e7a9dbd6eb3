/*
 * Turns a voucher into a reward card by copying its title and description. A null voucher gives a
 * null card.
 */
package it.quanolio.shopping.domain.reward

import it.quanolio.shopping.api.model.reward.Voucher
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig

class MapVoucherToItemCardUseCase : IMapVoucherToItemCardUseCase {
    override fun invoke(voucher: Voucher?) = voucher?.let { RowRewardCardConfig(it.title, it.description) }
}
