package it.quanolio.shopping.ui.splash

import it.quanolio.shopping.AppTest
import it.quanolio.shopping.ui.mallselector.MallSelectorActivity
import it.quanolio.shopping.ui.plain.PlainScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashStartTest : AppTest() {
    @Test
    fun firstStartGoesThroughTheMallSelectorToFirstUseThenAGuestIsCreatedOnTheNextStart() {
        var splash = buildActivity(SplashActivity::class.java).setup().get()
        val selectorIntent = shadowOf(splash).nextStartedActivityForResult.intent
        val selector = buildActivity(MallSelectorActivity::class.java, selectorIntent).setup().get()
        waitUntil { selector.list.adapter != null }
        shadowOf(selector.list).performItemClick(0)
        shadowOf(splash).receiveResult(selectorIntent, shadowOf(selector).resultCode, null)
        waitUntil { splash.isFinishing }
        assertEquals("Welcome", shadowOf(splash).nextStartedActivity.getStringExtra(PlainScreenActivity.TITLE_KEY))

        splash = buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { splash.isFinishing }
        assertEquals("Home", shadowOf(splash).nextStartedActivity.getStringExtra(PlainScreenActivity.TITLE_KEY))
        assertEquals(1, backend.guests.size)
    }
}
