// Stand-in for the Kontakt.io beacon SDK (not served by any registry; a Bluetooth device).
package com.kontakt.sdk.android.ble.manager.listeners

import com.kontakt.sdk.android.common.profile.*

interface IBeaconListener {
    fun onIBeaconDiscovered(iBeacon: IBeaconDevice, region: IBeaconRegion)
    fun onIBeaconsUpdated(iBeacons: List<IBeaconDevice>, region: IBeaconRegion)
    fun onIBeaconLost(iBeacon: IBeaconDevice, region: IBeaconRegion)
}
