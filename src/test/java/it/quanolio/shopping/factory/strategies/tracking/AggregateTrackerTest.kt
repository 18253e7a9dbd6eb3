package it.quanolio.shopping.factory.strategies.tracking

import com.google.gson.Gson
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AggregateTrackerTest : AppTest() {
    class Recorder(anonymous: Boolean = false) {
        val calls = mutableListOf<String>()
        val events = mutableListOf<AnalyticsEvent>()
        val strategy = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TrackingStrategy::class.java)) { _, method, args ->
            when (method.name) {
                "getAnonymous" -> anonymous
                "getSharesData" -> true
                "trackEvent" -> events.add(args[0] as AnalyticsEvent).let { null }
                else -> calls.add(method.name).let { null }
            }
        } as TrackingStrategy
    }

    private fun tracker(vararg recorders: Recorder) = AggregateTracker(koin(), koin(), recorders.map { it.strategy })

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
