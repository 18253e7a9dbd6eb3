/*
 * Holds the background and text colors for one sign-in button.
 */
package it.quanolio.shopping.factory.strategies.signinbackground

import androidx.compose.ui.graphics.Color

data class SignInButtonConfig (
    val background: Color,
    val textColor: Color,
)
