/*
 * Callbacks for beacons found, lost, and each updated list of beacons.
 */
package it.quanolio.shopping.monitoring.beacon

interface BeaconMonitorListener {
    fun onBeaconDiscovered(beacon: BeaconModel)
    fun onBeaconLost(beacon: BeaconModel)
    fun onBeaconsUpdated(beacons: List<BeaconModel>)
}
