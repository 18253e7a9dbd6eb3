package it.quanolio.shopping

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import it.quanolio.backend.BackendStub
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.auth.AuthFacadeAdapter
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.repository.IGuestRepository
import org.junit.*
import org.koin.core.context.*
import org.robolectric.Shadows.shadowOf
import java.net.URI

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

    protected inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    protected fun storeGuest(loggedIn: Boolean = false, allowThirdPartyData: Boolean = true, upgrade: Boolean = false) = backend.newGuest().also {
        it.profileUpgradeRequired = upgrade
        koin<IGuestRepository>().localGuest = Guest(it.id, it.token, it.balance, allowThirdPartyData, upgrade)
        koin<IStorageManager>().saveBoolean(AuthFacadeAdapter.LOGGED_IN_KEY, loggedIn)
    }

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
