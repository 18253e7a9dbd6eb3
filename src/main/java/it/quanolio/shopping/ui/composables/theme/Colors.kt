/*
 * Fixed Compose colors for the theme, including the mall action color.
 */
package it.quanolio.shopping.ui.composables.theme

import androidx.compose.ui.graphics.Color

val white = Color(0xFFFFFFFF)
val black = Color(0xFF000000)

class MallColors(val action: Color)

val mallColors = MallColors(action = Color(0xFF1565C0))
