/*
 * Result of an action: a title, a message and an optional reward card of the type
 * MapVoucherToItemCardUseCase builds.
 */
package it.quanolio.shopping.api.model.action

import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig

data class ActionResult(val title: String, val message: String, val card: RowRewardCardConfig?)
