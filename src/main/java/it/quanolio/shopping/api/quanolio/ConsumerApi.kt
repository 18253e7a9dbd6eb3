/*
 * Retrofit interface for visits, action triggers and competition participation. Calls go through
 * the shared client, so each one carries the stored guest's token header.
 */
package it.quanolio.shopping.api.quanolio

import io.reactivex.Single
import it.quanolio.shopping.api.model.action.VisitResponse
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import retrofit2.http.*

interface ConsumerApi {
    // Gson writes the map as a flat JSON object of integer fields.
    @POST("visits")
    fun visit(@Body body: Map<String, Int>): Single<VisitResponse>

    @GET("action-triggers")
    fun actionTriggersGet(): Single<List<ActionTrigger>>

    @GET("action-triggers/codes")
    fun actionTriggersWithCodes(): Single<List<ActionTrigger>>

    @POST("competitions/participate")
    fun participateCompetition(@Body body: Map<String, Int>): Single<Guest>
}
