/*
 * A Firebase-backed push strategy that sends the device token to the backend and turns qualifying
 * data messages into system notifications. Koin supplies the guest repository and the API lazily.
 * A message is accepted when its data carries either marker key. pushReceived then needs a
 * "message" entry, reads an optional "title", and passes the whole data map to QuanolioPushData to
 * build the notification's payload.
 */
package it.quanolio.shopping.factory.strategies.push

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import android.app.NotificationManager
import android.content.Context
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.Endpoint
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.launchSafe
import it.quanolio.shopping.util.notifications.NotificationBuilder
import it.quanolio.shopping.util.retry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QuanolioPush : NotificationStrategy, KoinComponent {

    private val guestRepository: IGuestRepository by inject()
    private val quanolioApi: IQuanolioApi by inject()

    override fun init() {
        FirebaseApp.initializeApp(QuanolioApplication.appContext)
    }

    override fun newPushToken(token: String) {
        // Runs on the IO dispatcher. With no stored local guest the token is never sent, and the
        // endpoint post for the guest id goes through retry(5).
        CoroutineScope(Dispatchers.IO).launchSafe {
            val guest = guestRepository.localGuest
            guest?.let {
                retry(5) { quanolioApi.endpointPosts(Endpoint(guest.id, token)).await() }
            }
        }
    }

    override fun pushReceived(remoteMessage: RemoteMessage) {
        // Data without a "message" entry produces no notification at all.
        val message = remoteMessage.data["message"] ?: return

        val title = remoteMessage.data["title"]

        sendNotification(title, message, QuanolioPushData.fromDataMap(remoteMessage.data))
    }

    override fun shouldHandlePush(remoteMessage: RemoteMessage): Boolean {
        return remoteMessage.data.containsKey(FROM_QUANOLIO_KEY) || remoteMessage.data.containsKey(FROM_PLACEWISE_KEY)
    }

    private fun sendNotification(title: String?, message: String, data: QuanolioPushData) {
        val context = QuanolioApplication.appContext

        // If the service is unavailable nothing is posted. The fixed id 4455 makes each new push
        // replace the one still shown.
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.notify(
            4455,
            NotificationBuilder.buildPushNotification(context, title, message, data)
        )
    }

    companion object {
        const val QUANOLIO_PUSH_DATA_KEY = "notification_deeplink"
        private const val FROM_PLACEWISE_KEY = "loyalty_club_id"
        private const val FROM_QUANOLIO_KEY = "from_quanolio"
    }
}
