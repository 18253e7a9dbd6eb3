package it.quanolio.shopping.ui.splash

import it.quanolio.shopping.AppTest
import it.quanolio.shopping.ui.mallselector.MallSelectorActivity
import it.quanolio.shopping.ui.plain.PlainScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashStartTest : AppTest() {
    @Test
    fun firstStartPicksAMallThenCreatesAGuestAndOpensFirstUse() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val selector = shadowOf(splash).nextStartedActivityForResult
        assertEquals(MallSelectorActivity::class.java.name, selector.intent.component?.className)
        val mallSelector = Robolectric.buildActivity(MallSelectorActivity::class.java, selector.intent).setup().get()
        waitUntil { backend.requests.contains("GET malls") }
        // pick the first mall, as a user would
        mallSelector.select(it.quanolio.shopping.api.model.Mall(10, "Centro Nord"))
        shadowOf(splash).receiveResult(selector.intent, android.app.Activity.RESULT_OK, null)
        waitUntil { splash.isFinishing }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(PlainScreenActivity::class.java.name, next.component?.className)
        assertEquals("Welcome", next.getStringExtra(PlainScreenActivity.TITLE_KEY))
    }
}
