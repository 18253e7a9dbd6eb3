// Stand-in for the Kontakt.io beacon SDK (not served by any registry; a Bluetooth device): the
// scan settings that the app sets, kept as plain values.
package com.kontakt.sdk.android.ble.configuration

import com.kontakt.sdk.android.ble.rssi.RssiCalculator

enum class ScanMode { LOW_POWER, BALANCED, LOW_LATENCY }

enum class ScanPeriod { MONITORING, RANGING }

class ActivityCheckConfiguration private constructor(val inactivityTimeout: Long, val checkPeriod: Long) {
    companion object {
        fun create(inactivityTimeout: Long, checkPeriod: Long) = ActivityCheckConfiguration(inactivityTimeout, checkPeriod)
    }
}

class ForceScanConfiguration(val forceScanActivePeriod: Long, val forceScanPassivePeriod: Long)

class ScanConfiguration {
    var scanMode = ScanMode.BALANCED; private set
    var scanPeriod = ScanPeriod.MONITORING; private set
    var activityCheck: ActivityCheckConfiguration? = null; private set
    var forceScan: ForceScanConfiguration? = null; private set
    var rssiCalculator: RssiCalculator? = null; private set
    var monitoringEnabled = false; private set
    var monitoringSyncInterval = 0; private set

    fun scanMode(value: ScanMode) = apply { scanMode = value }
    fun scanPeriod(value: ScanPeriod) = apply { scanPeriod = value }
    fun activityCheckConfiguration(value: ActivityCheckConfiguration) = apply { activityCheck = value }
    fun forceScanConfiguration(value: ForceScanConfiguration) = apply { forceScan = value }
    fun rssiCalculator(value: RssiCalculator) = apply { rssiCalculator = value }
    fun monitoringEnabled(value: Boolean) = apply { monitoringEnabled = value }
    fun monitoringSyncInterval(seconds: Int) = apply { monitoringSyncInterval = seconds }
}
