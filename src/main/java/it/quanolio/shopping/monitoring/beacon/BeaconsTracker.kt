/*
 * Forwards beacon sightings inside the configured tracking region to the events logger as view
 * starts and stops. Stopping the scan ends every open view without any region check.
 */
package it.quanolio.shopping.monitoring.beacon

import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.util.events.IEventsLogger

class BeaconsTracker(private val eventsLogger: IEventsLogger) : IBeaconsTracker {
    private fun isInTrackingRegion(model: BeaconModel) : Boolean {
        with(AppStrategiesFactory.instance.trackingRegion) {
            // The UUID is compared as text, ignoring case. A null region major matches any major,
            // and minor is never checked.
            return (uuid.equals(model.uuid.toString(), true) &&
                    (major == null || major == model.major))
        }
    }

    override fun notifyBeaconDiscovered(beacon: BeaconModel) {
        if (isInTrackingRegion(beacon)) {
            eventsLogger.startBeaconView(beacon)
        }
    }

    override fun notifyBeaconLost(beacon: BeaconModel) {
        if (isInTrackingRegion(beacon)) {
            eventsLogger.stopBeaconView(beacon)
        }
    }

    override fun notifyScanningStopped() {
        eventsLogger.stopAllBeaconViews()
    }
}
