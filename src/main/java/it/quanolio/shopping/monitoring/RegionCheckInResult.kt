/*
 * Result of a region check-in: either the action result or an error message.
 */
package it.quanolio.shopping.monitoring

import it.quanolio.shopping.api.model.action.ActionResult

sealed class RegionCheckInResult {
    data class Success(val result: ActionResult): RegionCheckInResult()
    data class Error(val message: String): RegionCheckInResult()
}
