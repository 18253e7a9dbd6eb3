/*
 * Sends app analytics to Firebase Analytics as one TrackingStrategy. initialize sets up the
 * FirebaseApp. startTracking enables collection and sets the local guest's id as the user id.
 * stopTracking disables collection and resets the stored analytics data. Events are logged under
 * the event type's name with a Bundle built by toBundle using the injected Gson.
 */
package it.quanolio.shopping.factory.strategies.tracking

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.toBundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FirebaseTracking(override val anonymous: Boolean = false): TrackingStrategy, KoinComponent {
    private val guestRepository: IGuestRepository by inject()
    private val gson: com.google.gson.Gson by inject()

    /**
     * This is a getter, so getInstance is called on every use instead of being cached.
     */
    private val instance get() = FirebaseAnalytics.getInstance(QuanolioApplication.appContext)

    override val sharesData = true

    override fun guestUpdated() {}

    override fun initialize() { FirebaseApp.initializeApp(QuanolioApplication.appContext) }

    override fun onPause() {}

    override fun onResume() {}

    /**
     * Sign-up is logged with no parameters, and the guest argument is not used.
     */
    override fun signup(guest: Guest) { instance.logEvent(FirebaseAnalytics.Event.SIGN_UP, null) }

    override fun startTracking() {
        instance.setAnalyticsCollectionEnabled(true)
        guestRepository.localGuest?.run { instance.setUserId(id.toString()) }
    }

    override fun stopTracking() {
        instance.setAnalyticsCollectionEnabled(false)
        instance.resetAnalyticsData()
    }

    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        instance.logEvent(analyticsEvent.type.name, analyticsEvent.toBundle(gson))
    }
}
