package it.quanolio.shopping.util.events

import it.quanolio.shopping.factory.strategies.tracking.IAggregateTracker
import it.quanolio.shopping.monitoring.beacon.BeaconModel
import it.quanolio.shopping.util.events.AnalyticsEvent.Type

class EventsLogger(private val tracker: IAggregateTracker) : IEventsLogger {
    private val beaconViewStarts = mutableMapOf<BeaconModel, Long>()

    override fun logAppStarted() = log(Type.APP_STARTED)

    override fun logEarnedPoints(amount: Int, balance: Int, type: AnalyticsEvent.EarnedPointsType, id: Int, name: String) =
        log(Type.EARNED_POINTS, "amount" to amount, "balance" to balance, "earned_type" to type.name, "id" to id, "name" to name)

    override fun logScreenView(screen: AnalyticsEvent.ScreenEnum) = log(Type.SCREEN_VIEW, "screen" to screen.name)

    @Synchronized
    override fun startBeaconView(beacon: BeaconModel) {
        if (beaconViewStarts.containsKey(beacon)) return
        beaconViewStarts[beacon] = System.currentTimeMillis()
        log(Type.BEACON_VIEW_STARTED, *beacon.params())
    }

    @Synchronized
    override fun stopBeaconView(beacon: BeaconModel) {
        val start = beaconViewStarts.remove(beacon) ?: return
        log(Type.BEACON_VIEW_STOPPED, *beacon.params(), "duration_ms" to System.currentTimeMillis() - start)
    }

    @Synchronized
    override fun stopAllBeaconViews() = beaconViewStarts.keys.toList().forEach(::stopBeaconView)

    private fun BeaconModel.params() = arrayOf("uuid" to uuid.toString(), "major" to major, "minor" to minor)

    private fun log(type: Type, vararg params: Pair<String, Any?>) =
        tracker.trackEvent(AnalyticsEvent(type, mapOf(*params)))
}
