/*
 * Title and body of one expandable card, parcelable for intent extras.
 */
package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CardConfig(val title: String, val text: String) : Parcelable
