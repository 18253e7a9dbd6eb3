package it.quanolio.shopping.factory.strategies.tracking

import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.util.events.AnalyticsEvent

interface TrackingStrategy {
    val anonymous: Boolean
    val sharesData: Boolean
    fun guestUpdated()
    fun initialize()
    fun onPause()
    fun onResume()
    fun signup(guest: Guest)
    fun startTracking()
    fun stopTracking()
    fun trackEvent(analyticsEvent: AnalyticsEvent)
}
