/*
 * Guest as returned by the API; snake_case JSON names map onto two flags. Once saved as the local
 * guest, its token is what the HTTP interceptor sends as Guest-Token.
 */
package it.quanolio.shopping.api.model.guest

import com.google.gson.annotations.SerializedName

data class Guest(
    val id: Int,
    val token: String?,
    val balance: Int,
    @SerializedName("allow_third_party_data")
    val allowThirdPartyData: Boolean,
    @SerializedName("profile_upgrade_required")
    val profileUpgradeRequired: Boolean
)
