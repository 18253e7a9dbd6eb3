/*
 * Receives beacon found and lost events and the end of a scan.
 */
package it.quanolio.shopping.monitoring.beacon

interface IBeaconsTracker {
    fun notifyBeaconDiscovered(beacon: BeaconModel)
    fun notifyBeaconLost(beacon: BeaconModel)
    fun notifyScanningStopped()
}
