package it.quanolio.shopping

import android.app.Activity
import android.content.Intent
import it.quanolio.shopping.ui.mallselector.MallSelectorActivity
import it.quanolio.shopping.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The README's start command: the host's part of starting the app, printing each screen reached. */
@RunWith(RobolectricTestRunner::class)
class AppLauncher : AppTest() {
    @Test
    fun launch() {
        start()
        println("Starting the app again")
        start()
    }

    private fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var started = shadowOf(splash).nextStartedActivityForResult?.intent
        if (started?.component?.className == MallSelectorActivity::class.java.name) {
            report(started)
            val selector = Robolectric.buildActivity(MallSelectorActivity::class.java, started).setup().get()
            waitUntil { selector.list.adapter != null }
            println("Malls: ${(0 until selector.list.count).map(selector.list::getItemAtPosition)}; picking the first")
            shadowOf(selector.list).performItemClick(0)
            shadowOf(splash).receiveResult(started, Activity.RESULT_OK, null)
        }
        waitUntil { splash.isFinishing }
        started = shadowOf(splash).nextStartedActivity
        report(started)
        println("Guests the backend has created: ${backend.guests.keys}")
    }

    private fun report(intent: Intent?) {
        val extras = intent?.extras?.let { bundle -> bundle.keySet().associateWith { bundle.get(it) } }
        println("Screen reached: ${intent?.component?.shortClassName} $extras")
    }
}
