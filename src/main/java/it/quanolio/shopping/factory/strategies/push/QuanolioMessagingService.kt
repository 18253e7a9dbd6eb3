/*
 * Firebase messaging service. New tokens are saved and sent on through the push use case, and each
 * incoming message goes to a notification strategy.
 */
package it.quanolio.shopping.factory.strategies.push

import com.google.firebase.messaging.*
import it.quanolio.shopping.domain.common.usecase.IUpdatePushBackendsUseCase
import it.quanolio.shopping.factory.AppStrategiesFactory
import org.koin.core.component.*

class QuanolioMessagingService : FirebaseMessagingService(), KoinComponent {
    private val updatePushBackendsUseCase: IUpdatePushBackendsUseCase by inject()

    override fun onNewToken(token: String) = updatePushBackendsUseCase.newToken(token)

    override fun onMessageReceived(message: RemoteMessage) {
        // Only the first strategy whose shouldHandlePush accepts the message receives it. If none
        // accepts it, the message is dropped.
        AppStrategiesFactory.instance.notificationStrategies
            .firstOrNull { it.shouldHandlePush(message) }
            ?.pushReceived(message)
    }
}
