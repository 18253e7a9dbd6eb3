// Stand-in for the Kontakt.io beacon SDK (not served by any registry; a Bluetooth device): the
// scan settings that the app sets, kept by name.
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
    /**
     * Settings are only kept by name, and nothing here turns them into scan behaviour, whereas the
     * real SDK scans according to them.
     */
    val settings = mutableMapOf<String, Any>()

    fun scanMode(value: ScanMode) = apply { settings["scanMode"] = value }
    fun scanPeriod(value: ScanPeriod) = apply { settings["scanPeriod"] = value }
    fun activityCheckConfiguration(value: ActivityCheckConfiguration) = apply { settings["activityCheck"] = value }
    fun forceScanConfiguration(value: ForceScanConfiguration) = apply { settings["forceScan"] = value }
    fun rssiCalculator(value: RssiCalculator) = apply { settings["rssiCalculator"] = value }
    fun monitoringEnabled(value: Boolean) = apply { settings["monitoringEnabled"] = value }
    fun monitoringSyncInterval(seconds: Int) = apply { settings["monitoringSyncInterval"] = seconds }
}
