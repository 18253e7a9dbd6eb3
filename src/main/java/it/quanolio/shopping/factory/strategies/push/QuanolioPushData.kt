/*
 * Parsed push payload, parcelable so it can travel in intents and bundles. It pairs the chosen
 * action with the message ids.
 */
package it.quanolio.shopping.factory.strategies.push

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuanolioPushData(val action: NotificationAction, val ids: PushMessageIds) : Parcelable {
    companion object {
        /** A "deeplink" entry wins; then "point_success" for that type; then any "message". */
        fun fromDataMap(data: Map<String, String>): QuanolioPushData {
            val message = data["message"]
            val action = when {
                // getValue cannot throw here, because the key was just found to be non-null.
                data["deeplink"] != null -> NotificationAction.Deeplink(data.getValue("deeplink"))
                // The title may be absent and stays null. A point_success type without a message
                // falls through to None.
                message != null && data["type"] == "point_success" -> NotificationAction.PointSuccess(data["title"], message)
                message != null -> NotificationAction.Message(data["title"], message)
                else -> NotificationAction.None
            }
            // The ids are always built; each id is null when its key is missing.
            return QuanolioPushData(
                action,
                PushMessageIds(data["message_id"], data["guest_push_message_id"], data["push_message_id"])
            )
        }
    }
}
