package it.quanolio.shopping.factory.strategies.push

import com.google.firebase.messaging.P_2

interface NotificationStrategy {
    fun init()
    fun newPushToken(token: String)
    fun pushReceived(remoteMessage: P_2)
    /**
     * Tells whether this strategy claims the given message.
     */
    fun shouldHandlePush(remoteMessage: P_2): Boolean
}
