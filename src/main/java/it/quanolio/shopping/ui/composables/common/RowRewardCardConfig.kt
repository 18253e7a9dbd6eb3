/*
 * Reward card data, parcelable so it can be put in an intent extra, as the reward success screen
 * does.
 */
package it.quanolio.shopping.ui.composables.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RowRewardCardConfig(val title: String, val description: String?) : Parcelable
