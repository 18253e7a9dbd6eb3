package it.quanolio.shopping.factory.strategies.tracking

import com.google.gson.Gson
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AggregateTrackerTest : AppTest() {
    class Recorder(override val anonymous: Boolean = false) : TrackingStrategy {
        val calls = mutableListOf<String>()
        val events = mutableListOf<AnalyticsEvent>()
        override val sharesData = true
        override fun guestUpdated() { calls += "guestUpdated" }
        override fun initialize() { calls += "initialize" }
        override fun onPause() { calls += "onPause" }
        override fun onResume() { calls += "onResume" }
        override fun signup(guest: Guest) { calls += "signup" }
        override fun startTracking() { calls += "startTracking" }
        override fun stopTracking() { calls += "stopTracking" }
        override fun trackEvent(analyticsEvent: AnalyticsEvent) { events += analyticsEvent }
    }

    private fun tracker(vararg strategies: Recorder) = AggregateTracker(koin(), koin(), strategies.toList())

    @Test
    fun eventsFromTheEventsLoggerReachEveryStrategyOfAConsentingLoggedInGuest() {
        storeGuest(loggedIn = true)
        val firebase = Recorder()
        val facebook = Recorder()
        EventsLogger(tracker(firebase, facebook)).logEarnedPoints(10, 30, AnalyticsEvent.EarnedPointsType.REGION_VISIT, 100, "Main entrance")
        for (strategy in listOf(firebase, facebook)) {
            val event = strategy.events.single()
            assertEquals("EARNED_POINTS", event.type.name)
            val bundle = event.toBundle(Gson())
            assertEquals(30L, bundle.getLong("balance"))
            assertEquals("REGION_VISIT", bundle.getString("earned_type"))
        }
    }

    @Test
    fun gatedCallsFollowLoginAndConsent() {
        val named = Recorder()
        val anonymous = Recorder(anonymous = true)
        val event = AnalyticsEvent(AnalyticsEvent.Type.APP_STARTED)
        tracker(named, anonymous).apply { trackEvent(event); startTracking() }
        assertEquals(0, named.calls.size + named.events.size)
        assertEquals(listOf("startTracking"), anonymous.calls)

        storeGuest(loggedIn = true, allowThirdPartyData = false)
        tracker(named, anonymous).trackEvent(event)
        koin<IGuestRepository>().localGuest = null
        tracker(named, anonymous).trackEvent(event)
        assertEquals(listOf(event), anonymous.events)
        assertTrue(named.events.isEmpty())
    }

    @Test
    fun initializeAndStopTrackingAlwaysReachAllAndAnEmptyListSharesNothing() {
        val named = Recorder()
        tracker(named).apply { initialize(); stopTracking() }
        assertEquals(listOf("initialize", "stopTracking"), named.calls)
        assertFalse(tracker().sharesData)
    }
}
