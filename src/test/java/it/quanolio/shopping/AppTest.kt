package it.quanolio.shopping

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import it.quanolio.backend.BackendStub
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.net.URI

/** Runs the real application against the backend stand-in at the app's configured address. */
abstract class AppTest {
    protected val app: QuanolioApplication get() = ApplicationProvider.getApplicationContext()
    protected lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        backend = BackendStub(URI(app.getString(R.string.api_base_url)).port)
    }

    @After
    fun stopAll() {
        backend.stop()
        stopKoin()
    }

    /** Lets the main looper and the background threads run until [condition] holds. */
    protected fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(10)
        }
    }
}
