package it.quanolio.shopping.api.model

import com.google.gson.annotations.SerializedName

/** A push token registered for a guest. */
data class Endpoint(
    @SerializedName("guest_id")
    val guestId: Int,
    val token: String
)
