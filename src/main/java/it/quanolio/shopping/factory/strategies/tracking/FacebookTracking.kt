/*
 * Sends app analytics to the Facebook SDK as one TrackingStrategy. initialize turns on SDK
 * auto-init. startTracking enables automatic app events and advertiser ID collection and tags
 * events with the local guest's id. stopTracking clears that id and disables both settings. Events
 * go through one AppEventsLogger, logged under the event type's name with a Bundle built by
 * toBundle using the injected Gson.
 */
package it.quanolio.shopping.factory.strategies.tracking

import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.gson.Gson
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.toBundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FacebookTracking(override val anonymous: Boolean = false): TrackingStrategy, KoinComponent {
    private val guestRepository: IGuestRepository by inject()
    private val gson: Gson by inject()
    /**
     * The logger is created on the first event logged, not when the class is constructed.
     */
    private val eventsLogger by lazy { AppEventsLogger.newLogger(QuanolioApplication.appContext) }

    override val sharesData = true

    override fun guestUpdated() {}

    override fun initialize() = FacebookSdk.setAutoInitEnabled(true)

    override fun onPause() {}

    override fun onResume() {}

    override fun signup(guest: Guest) {
        // The registration event is logged with an empty Bundle, so no details of the guest are
        // sent.
        eventsLogger.logEvent("fb_mobile_complete_registration", Bundle())
    }

    override fun startTracking() {
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        FacebookSdk.setAdvertiserIDCollectionEnabled(true)
        guestRepository.localGuest?.run { AppEventsLogger.setUserID(id.toString()) }
    }

    override fun stopTracking() {
        AppEventsLogger.clearUserID()
        FacebookSdk.setAutoLogAppEventsEnabled(false)
        FacebookSdk.setAdvertiserIDCollectionEnabled(false)
    }

    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        eventsLogger.logEvent(analyticsEvent.type.name, analyticsEvent.toBundle(gson))
    }
}
