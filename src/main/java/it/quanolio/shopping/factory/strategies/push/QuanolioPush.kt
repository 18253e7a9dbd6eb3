package it.quanolio.shopping.factory.strategies.push

import R4.P_2
import R4.g0_2
import S0.e
import android.app.NotificationManager
import android.content.Context
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.Endpoint
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.launchSafe
import it.quanolio.shopping.util.notifications.NotificationBuilder
import it.quanolio.shopping.util.retry
import N5.a_2
import org.koin.core.component.inject

class QuanolioPush : NotificationStrategy, a_2 {

    private val guestRepository: IGuestRepository by inject()
    private val quanolioApi: IQuanolioApi by inject()

    override fun init() {
        e.p(QuanolioApplication.appContext)
    }

    override fun newPushToken(token: String) {
        P_2.a(g0_2.b()).launchSafe {
            val guest = guestRepository.getLocalGuest()
            // With no stored guest, the token is never sent to the endpoint.
            guest?.let {
                retry(5) { Y4.b_2.b(quanolioApi.endpointPosts(Endpoint(guest.id, token))) }
            }
        }
    }

    override fun pushReceived(remoteMessage: com.google.firebase.messaging.P_2) {
        // A push without a "message" entry is dropped with no notification; the title may be null.
        val message = remoteMessage.data["message"] ?: return

        val title = remoteMessage.data["title"]

        sendNotification(title, message, QuanolioPushData.fromDataMap(remoteMessage.data))
    }

    override fun shouldHandlePush(remoteMessage: com.google.firebase.messaging.P_2): Boolean {
        // Either marker key claims the push; its value is never checked.
        return remoteMessage.data.containsKey(FROM_QUANOLIO_KEY) || remoteMessage.data.containsKey(FROM_PLACEWISE_KEY)
    }

    private fun sendNotification(title: String?, message: String, data: QuanolioPushData) {
        val context = QuanolioApplication.appContext

        // Every push is posted with id 4455, so a new one replaces any still shown. A null manager
        // means nothing is posted.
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
