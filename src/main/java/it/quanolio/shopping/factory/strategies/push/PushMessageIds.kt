/*
 * Parcelable holder of three push message identifiers, any of which may be null.
 */
package it.quanolio.shopping.factory.strategies.push

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PushMessageIds(
    val messageId: String?,
    val guestPushMessageId: String?,
    val pushMessageId: String?
) : Parcelable
