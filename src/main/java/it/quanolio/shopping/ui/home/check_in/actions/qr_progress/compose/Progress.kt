/*
 * Progress as current out of total, parcelable for intent extras.
 */
package it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Progress(val current: Int, val total: Int) : Parcelable
