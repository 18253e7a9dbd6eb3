/*
 * Push provider contract: setup, token registration, filtering incoming messages, and handling
 * them.
 */
package it.quanolio.shopping.factory.strategies.push

import com.google.firebase.messaging.RemoteMessage

interface NotificationStrategy {
    fun init()
    fun newPushToken(token: String)
    fun pushReceived(remoteMessage: RemoteMessage)
    fun shouldHandlePush(remoteMessage: RemoteMessage): Boolean
}
