package it.quanolio.shopping.ui.composables.theme

import androidx.compose.ui.graphics.Color

val white = Color(0xFFFFFFFF)
val black = Color(0xFF000000)

/** The colors of the mall's brand. */
class MallColors(val action: Color)

val mallColors = MallColors(action = Color(0xFF1565C0))
