/*
 * Look of the sign-in screen: an optional background, the status bar icon shade, the email button
 * settings and two text colors.
 */
package it.quanolio.shopping.factory.strategies.signinbackground

import android.graphics.drawable.Drawable
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig

interface SignInScreenConfig {
    val background: Drawable?
    val statusBarIconColor: StatusbarConfig.StatusIconsColor
    val emailButtonConfig: SignInButtonConfig
    val plainTextColor: Int
    val actionTextColor: Int
}
