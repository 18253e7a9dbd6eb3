/*
 * Retrofit interface for endpoints, guests, organization data, demographics, malls, regions and
 * competition lists. Every result arrives through an Rx type subscribed on the io scheduler.
 */
package it.quanolio.shopping.api.quanolio

import io.reactivex.*
import it.quanolio.shopping.api.model.*
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.monitoring.Region
import retrofit2.http.*

interface IQuanolioApi {
    // As a Completable, this call only signals success or failure; any response body is ignored.
    @POST("endpoints")
    fun endpointPosts(@Body endpoint: Endpoint): Completable

    // With no path in @GET, the @Url argument supplies the whole address, either absolute or
    // relative to the base URL.
    @GET
    fun getAllListCompetitions(@Url url: String): Single<List<RowItem.Competition>>

    @POST("guests/anonymous")
    fun createAnonymousGuest(): Single<Guest>

    @GET("guest")
    fun getGuest(): Single<Guest>

    @GET("organization")
    fun getOrganization(): Single<Organization>

    @GET("demographics")
    fun getDemographics(): Single<List<Demographic>>

    @GET("malls")
    fun getMalls(): Single<List<Mall>>

    @GET("regions")
    fun getRegions(): Single<List<Region>>
}
