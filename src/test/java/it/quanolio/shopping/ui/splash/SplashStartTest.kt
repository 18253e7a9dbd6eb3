/*
 * Runs the first two launches of the app end to end. On the first, the splash asks
 * MallSelectorActivity for a result; the test builds that selector from the same Intent, clicks
 * the first mall and hands the result code back, and the splash then routes to Welcome. The second
 * launch keeps the stored state and goes straight to Home, and by then the backend must hold
 * exactly one guest.
 */
package it.quanolio.shopping.ui.splash

import android.content.Intent
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.ui.mallselector.MallSelectorActivity
import it.quanolio.shopping.ui.plain.PlainScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Also the README's start command: the host's part of starting the app, printing each screen reached. */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest : AppTest() {
    private fun reached(intent: Intent) = intent.also {
        println("Screen reached: ${it.component?.shortClassName} ${it.extras?.let { b -> b.keySet().associateWith(b::get) }}")
    }

    @Test
    fun firstStartGoesThroughTheMallSelectorToFirstUseThenAGuestIsCreatedOnTheNextStart() {
        var splash = buildActivity(SplashActivity::class.java).setup().get()
        val selectorIntent = reached(shadowOf(splash).nextStartedActivityForResult.intent)
        val selector = buildActivity(MallSelectorActivity::class.java, selectorIntent).setup().get()
        waitUntil { selector.list.adapter != null }
        println("Malls: ${(0 until selector.list.count).map(selector.list::getItemAtPosition)}; picking the first")
        shadowOf(selector.list).performItemClick(0)
        // Robolectric does not pass a finished activity's result back by itself, so the test
        // delivers it to the splash together with the original request Intent.
        shadowOf(splash).receiveResult(selectorIntent, shadowOf(selector).resultCode, null)
        waitUntil { splash.isFinishing }
        assertEquals("Welcome", reached(shadowOf(splash).nextStartedActivity).getStringExtra(PlainScreenActivity.TITLE_KEY))

        println("Starting the app again")
        splash = buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { splash.isFinishing }
        assertEquals("Home", reached(shadowOf(splash).nextStartedActivity).getStringExtra(PlainScreenActivity.TITLE_KEY))
        println("Guests the backend has created: ${backend.guests.keys}")
        assertEquals(1, backend.guests.size)
    }
}
