/*
 * Contract for checking in to a region, yielding the action result to show.
 */
package it.quanolio.shopping.monitoring.usecase

import io.reactivex.Single
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.monitoring.Region

interface IRegionCheckInUseCase {
    fun invoke(region: Region) : Single<ActionResult>
}
