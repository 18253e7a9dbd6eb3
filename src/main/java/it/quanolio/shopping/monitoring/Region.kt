/*
 * Describes a region that Gson reads, with "notification_message" mapped by name. The region is
 * active between its start and stop dates and matches nearby beacons either through its explicit
 * beacon list or through UUID and an optional major and minor.
 */
package it.quanolio.shopping.monitoring

import it.quanolio.shopping.monitoring.beacon.BeaconModel

import java.util.Date
import java.util.UUID

import com.google.gson.annotations.SerializedName

data class Region(
        val id: Int,
        val name: String,
        @SerializedName("notification_message")
        val notificationMessage: String?,
        val start: Date,
        val stop: Date,
        val uuid: UUID?,
        val major: Int?,
        val minor: Int?,
        val beacons: List<BeaconModel>
) {
    /**
     * Checked against the current time on every read. The comparisons are strict, so a time
     * exactly equal to start or stop gives false.
     */
    val isActive: Boolean
        get() = Date().let { start.before(it) && stop.after(it) }

    // Explicit beacons take precedence; otherwise match by UUID and the optional major/minor
    fun matchesAnyOf(beacons: List<BeaconModel>): Boolean {
        return if (this.beacons.isNotEmpty()) {
            // Relies on BeaconModel equality for contains.
            this.beacons.any { beacons.contains(it) }
        } else {
            // Example: a region with UUID U, major 5 and no minor matches the beacon (U, 5, 9) but
            // not (U, 6, 9). A region with a null UUID matches only beacons whose UUID is also
            // null.
            beacons.any {
                (uuid == it.uuid) && (major == null || major == it.major) && (minor == null || minor == it.minor)
            }
        }
    }
}
