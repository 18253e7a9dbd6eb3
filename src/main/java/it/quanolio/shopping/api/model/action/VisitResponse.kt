/*
 * Response to POST visits. It carries the updated guest, an amount, texts for the user and an
 * optional voucher.
 */
package it.quanolio.shopping.api.model.action

import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.model.reward.Voucher

data class VisitResponse(
    val guest: Guest,
    val amount: Int,
    val title: String,
    val message: String,
    val voucher: Voucher?
)
