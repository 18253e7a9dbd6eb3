package it.quanolio.shopping.ui.composables.common

import android.os.Parcelable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.composables.theme.white
import kotlinx.parcelize.Parcelize

/** A reward shown as a card. */
@Parcelize
data class RowRewardCardConfig(val title: String, val description: String?) : Parcelable

@Composable
fun RowRewardCard(config: RowRewardCardConfig) {
    Column(Modifier.padding(16.dp).background(mallColors.action).padding(16.dp)) {
        Text(config.title, color = white, fontWeight = FontWeight.Bold)
        config.description?.let { Text(it, color = white) }
    }
}
