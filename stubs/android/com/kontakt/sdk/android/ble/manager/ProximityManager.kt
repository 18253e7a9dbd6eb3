// Stand-in for the Kontakt.io beacon SDK (not served by any registry; a Bluetooth device). There is
// no radio here: a caller feeds iBeacons through feed()/lose(), and they reach the listener only
// while the manager is connected and scanning.
package com.kontakt.sdk.android.ble.manager

import android.content.Context
import com.kontakt.sdk.android.ble.configuration.ScanConfiguration
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener
import com.kontakt.sdk.android.common.profile.*

fun interface OnServiceReadyListener {
    fun onServiceReady()
}

class ProximityManager internal constructor() {
    private val configuration = ScanConfiguration()
    private var listener: IBeaconListener? = null
    private val seen = linkedSetOf<IBeaconDevice>()
    var isConnected = false; private set
    var isScanning = false; private set

    fun configuration() = configuration

    fun setIBeaconListener(listener: IBeaconListener) {
        this.listener = listener
    }

    fun connect(onServiceReady: OnServiceReadyListener) {
        isConnected = true
        // Reports ready at once on the caller's thread without binding any service, while the real
        // SDK calls back only after its scanning service connects.
        onServiceReady.onServiceReady()
    }

    fun startScanning() {
        if (isConnected) isScanning = true
    }

    fun stopScanning() {
        isScanning = false
    }

    fun disconnect() {
        isScanning = false
        isConnected = false
        seen.clear()
    }

    /** Reports [devices] as in range: new ones as discovered, then the whole set as updated. */
    fun feed(region: IBeaconRegion, vararg devices: IBeaconDevice) {
        if (!isScanning) return
        devices.filter { seen.add(it) }.forEach { listener?.onIBeaconDiscovered(it, region) }
        listener?.onIBeaconsUpdated(seen.toList(), region)
    }

    fun lose(region: IBeaconRegion, device: IBeaconDevice) {
        if (isScanning && seen.remove(device)) listener?.onIBeaconLost(device, region)
    }
}

object ProximityManagerFactory {
    /** Every manager created so far, newest last, so a caller can feed beacons to it. */
    val created = mutableListOf<ProximityManager>()

    fun create(context: Context) = ProximityManager().also { created.add(it) }
}
