package it.quanolio.shopping.util.events

import it.quanolio.shopping.monitoring.beacon.BeaconModel

interface IEventsLogger {
    fun logAppStarted()
    fun logEarnedPoints(amount: Int, balance: Int, type: AnalyticsEvent.EarnedPointsType, id: Int, name: String)
    fun logScreenView(screen: AnalyticsEvent.ScreenEnum)
    fun startBeaconView(beacon: BeaconModel)
    fun stopBeaconView(beacon: BeaconModel)
    fun stopAllBeaconViews()
}
