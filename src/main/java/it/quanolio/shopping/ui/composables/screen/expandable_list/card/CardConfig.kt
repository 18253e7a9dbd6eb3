package it.quanolio.shopping.ui.composables.screen.expandable_list.card

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An item of an expandable list: its title, and the text shown when it is expanded. */
@Parcelize
data class CardConfig(val title: String, val text: String) : Parcelable
