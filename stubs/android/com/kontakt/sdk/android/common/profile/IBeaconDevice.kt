// Stand-in for the Kontakt.io beacon SDK (not served by any registry; a Bluetooth device).
package com.kontakt.sdk.android.common.profile

import java.util.UUID

interface IBeaconDevice {
    val proximityUUID: UUID
    val major: Int
    val minor: Int
}

interface IBeaconRegion {
    val identifier: String
}
