package it.quanolio.shopping.factory.strategies.push

import android.app.NotificationManager
import android.os.*
import com.google.firebase.messaging.RemoteMessage
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.domain.common.usecase.IUpdatePushBackendsUseCase
import it.quanolio.shopping.ui.splash.SplashActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest : AppTest() {
    private val service by lazy { Robolectric.buildService(QuanolioMessagingService::class.java).create().get() }
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { data.forEach { (key, value) -> putString(key, value) } })

    @Test
    fun aNewTokenReachesTheBackendForTheStoredGuest() {
        val guest = storeGuest()
        service.onNewToken("token-1")
        waitUntil { backend.endpoints[guest.id] == listOf("token-1") }
    }

    @Test
    fun aQuanolioMessagePostsANotificationThatOpensTheSplashWithItsData() {
        service.onMessageReceived(message("from_quanolio" to "1", "title" to "Hello", "message" to "Points!", "message_id" to "m1"))
        val notification = notifications.getNotification(4455)
        assertEquals("Hello", notification.extras.getString("android.title"))
        assertEquals("Points!", notification.extras.getString("android.text"))
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, intent.component?.className)
        val data = intent.getParcelableExtra<QuanolioPushData>(QuanolioPush.QUANOLIO_PUSH_DATA_KEY)!!
        assertEquals(NotificationAction.Message("Hello", "Points!"), data.action)
        assertEquals("m1", data.ids.messageId)
    }

    @Test
    fun aTokenWithoutGuestIsSentOnceAGuestExistsAndFailuresAreTriedFiveTimes() {
        service.onNewToken("token-2")
        Thread.sleep(300)
        assertTrue(backend.requests.isEmpty())
        val guest = storeGuest()
        backend.failNext("endpoints", times = 4)
        koin<IUpdatePushBackendsUseCase>().invoke()
        waitUntil { backend.endpoints[guest.id] == listOf("token-2") }
        backend.failNext("endpoints", times = 5)
        koin<IUpdatePushBackendsUseCase>().invoke()
        waitUntil { backend.requests.count { it == "POST endpoints" } == 10 }
        assertEquals(listOf("token-2"), backend.endpoints[guest.id])
    }

    @Test
    fun onlyClaimedMessagesWithAMessagePostAndANewPushReplacesTheLast() {
        service.onMessageReceived(message("title" to "Other", "message" to "Not ours"))
        service.onMessageReceived(message("loyalty_club_id" to "7", "title" to "No message"))
        assertEquals(0, notifications.size())
        service.onMessageReceived(message("loyalty_club_id" to "7", "message" to "First"))
        service.onMessageReceived(message("from_quanolio" to "1", "message" to "Second"))
        assertEquals(1, notifications.size())
        assertEquals("Second", notifications.getNotification(4455).extras.getString("android.text"))
    }

    @Test
    fun pushDataSurvivesAParcel() {
        val data = QuanolioPushData.fromDataMap(mapOf("deeplink" to "quanolio://rewards", "push_message_id" to "p9"))
        val parcel = Parcel.obtain().apply { writeParcelable(data, 0); setDataPosition(0) }
        val read = parcel.readParcelable<QuanolioPushData>(javaClass.classLoader)!!
        assertEquals(NotificationAction.Deeplink("quanolio://rewards"), read.action)
        assertEquals("p9", read.ids.pushMessageId)
    }
}
