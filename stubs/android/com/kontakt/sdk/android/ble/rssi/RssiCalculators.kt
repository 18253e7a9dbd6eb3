// Stand-in for the Kontakt.io beacon SDK (not served by any registry; a Bluetooth device).
package com.kontakt.sdk.android.ble.rssi

fun interface RssiCalculator {
    fun calculate(rssiValues: List<Int>): Double
}

object RssiCalculators {
    fun newLimitedMeanRssiCalculator(size: Int) = RssiCalculator { values -> values.takeLast(size).average() }
}
