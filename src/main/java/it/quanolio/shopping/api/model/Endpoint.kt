/*
 * Request body for posting an endpoint, linking a token to a guest id sent as guest_id.
 */
package it.quanolio.shopping.api.model

import com.google.gson.annotations.SerializedName

data class Endpoint(
    @SerializedName("guest_id")
    val guestId: Int,
    val token: String
)
