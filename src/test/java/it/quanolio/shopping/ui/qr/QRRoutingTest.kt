/*
 * Checks, under Robolectric, where QRRouting sends a plain scanner Activity. Each route is called
 * on a routing attached to that Activity. The Intent the Activity started is then built into a
 * real Activity, and its first content view is read. The lazy scanner and routing are created once
 * per test. started pops the next started Intent, so each content call uses up one launch, in the
 * order the routes were called.
 */
package it.quanolio.shopping.ui.qr

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.ui.celebration.screen.*
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import it.quanolio.shopping.ui.composables.screen.expandable_list.ExpandableListActivity
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose.Progress
import it.quanolio.shopping.ui.qr.scanner.viper.QRRouting
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QRRoutingTest : AppTest() {
    private val scanner by lazy { buildActivity(Activity::class.java).setup().get() }
    private val routing by lazy { QRRouting().apply { attach(scanner) } }
    private val started get() = shadowOf(scanner).nextStartedActivity

    /**
     * Expects the screen to put a single root view under android.R.id.content. Callers cast it to
     * TextView or ViewGroup, so a screen with another root fails here with a ClassCastException.
     */
    private fun content(activity: Class<out Activity>) = buildActivity(activity, started).setup().get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    private fun shown(activity: Class<out Activity>) = (content(activity) as TextView).text.toString()

    @Test
    fun theQrSuccessScreenReplacesTheScannerAndShowsTheMessage() {
        routing.goToQRSuccessScreen("Code accepted")
        assertTrue(scanner.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals("Code accepted", shown(QrSuccessScreenActivity::class.java))
    }

    @Test
    fun theOtherRoutes() {
        // Every kind of route is first called on a routing never attached to an Activity; the test
        // only needs these calls to return without throwing.
        QRRouting().run { closeActivity(); goToQRSuccessScreen("x"); closeAndUpdateProgressModal("x", Progress(0, 1), null) }
        routing.goToFindCodes(listOf(CardConfig("Info desk", "Ask at the desk")))
        val list = content(ExpandableListActivity::class.java) as ViewGroup
        assertFalse(scanner.isFinishing)
        assertEquals("Where do I find codes?", (list.getChildAt(0) as TextView).text)
        (list.getChildAt(1) as TextView).run { performClick(); assertEquals("Info desk\nAsk at the desk", text) }
        routing.closeAndUpdateProgressModal("Scan", Progress(1, 3), null)
        val result = shadowOf(scanner).resultIntent
        assertEquals(Progress(1, 3), result.getParcelableExtra("updated_progress_key"))
        assertEquals("Scan", result.getStringExtra("action_name_key"))
        routing.goToActionRewardSuccessScreen("You won", "Well done", RowRewardCardConfig("Free coffee", null))
        assertEquals("You won\nWell done\nFree coffee", shown(ActionRewardSuccessScreenActivity::class.java))
    }
}
