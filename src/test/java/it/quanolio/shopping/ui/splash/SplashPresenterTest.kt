/*
 * Drives SplashActivity against the backend stub and checks which screen it routes to, read from
 * the TITLE_KEY or DESTINATION_KEY extra of the Intent it starts. start picks mall 10, launches
 * the splash, and waits for it to finish or show an alert. It presses the alert's positive button
 * if there is one, then returns the next started Intent. Each test first shapes the stored guest
 * and the backend's data or failures, so the route taken follows from them.
 */
package it.quanolio.shopping.ui.splash

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.push.*
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.plain.PlainScreenActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SplashPresenterTest : AppTest() {
    private fun start(intent: Intent? = null): Intent? {
        AppStrategiesFactory.instance.mallGroupStrategy.selectMall(10)
        val splash = buildActivity(SplashActivity::class.java, intent).setup().get()
        // Either outcome ends the wait: routing finishes the splash, while a load error leaves it
        // open behind a dialog.
        waitUntil { splash.isFinishing || ShadowAlertDialog.getLatestAlertDialog() != null }
        ShadowAlertDialog.getLatestAlertDialog()?.let {
            it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitUntil { splash.isFinishing }
        }
        return shadowOf(splash).nextStartedActivity
    }

    private val Intent?.title get() = this?.getStringExtra(PlainScreenActivity.TITLE_KEY)

    @Test
    fun anUnknownSessionLogsOutAndStartsAgainWithANewGuest() {
        val old = storeGuest()
        backend.guests.remove(old.id)
        assertEquals("Welcome", start().title)
        assertNotEquals(old.id, koin<IGuestRepository>().localGuest?.id)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun anotherErrorShowsTheRetryDialogWhoseButtonLoadsAgain() {
        storeGuest()
        backend.failNext("organization")
        assertEquals("Welcome", start().title)
        // Two organization requests are expected: the one that failed, and the retry made by the
        // dialog's button.
        assertEquals(2, backend.requests.count { it == "GET organization" })
    }

    @Test
    fun routesCheckTheUpgradeBeforeLoginAndDemographicsOnlyWhenLoggedIn() {
        storeGuest(upgrade = true)
        assertEquals("Upgrade your profile", start().title)
        val guest = storeGuest(loggedIn = true)
        assertEquals("Tell us about you", start().title)
        backend.demographicValues[guest.id] = mutableMapOf("birth_year" to "1990")
        // The failed demographics call is retried through the dialog in start. With birth_year now
        // set, the guest goes to Welcome instead of the demographics screen.
        backend.failNext("demographics")
        assertEquals("Welcome", start().title)
    }

    @Test
    fun aDeeplinkWinsOverPushData() {
        storeGuest()
        val push = QuanolioPushData.fromDataMap(mapOf("message" to "Hi"))
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("quanolio://home")).putExtra(QuanolioPush.QUANOLIO_PUSH_DATA_KEY, push)
        assertEquals(Uri.parse("quanolio://home"), start(intent)?.getParcelableExtra(PlainScreenActivity.DESTINATION_KEY))
        intent.data = null
        assertEquals(push, start(intent)?.getParcelableExtra(PlainScreenActivity.DESTINATION_KEY))
    }
}
