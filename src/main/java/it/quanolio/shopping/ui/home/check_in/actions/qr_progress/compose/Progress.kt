package it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How many of an action's codes have been scanned, out of how many. */
@Parcelize
data class Progress(val current: Int, val total: Int) : Parcelable
