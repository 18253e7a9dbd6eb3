/*
 * Reward voucher. The description may be null and stays null when mapped to a card.
 */
package it.quanolio.shopping.api.model.reward

data class Voucher(val id: Int, val title: String, val description: String?)
