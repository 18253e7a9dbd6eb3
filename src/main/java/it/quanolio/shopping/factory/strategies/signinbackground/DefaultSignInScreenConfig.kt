/*
 * Supplies the sign-in screen's default look: a circles background drawable, light status-bar
 * icons, a white email button with the mall action color as its text color, and black plain and
 * action text. Every member except statusBarIconColor is a getter, so it resolves its resource or
 * builds a new button config from the application context on each read.
 */
package it.quanolio.shopping.factory.strategies.signinbackground

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.composables.theme.white
import org.koin.core.component.KoinComponent

class DefaultSignInScreenConfig: SignInScreenConfig, KoinComponent {
    override val background: Drawable?
        get() = ContextCompat.getDrawable(QuanolioApplication.appContext, R.drawable.background_circles)
    override val statusBarIconColor = StatusbarConfig.StatusIconsColor.LIGHT
    override val emailButtonConfig: SignInButtonConfig
        get() = SignInButtonConfig(
            background = white,
            textColor = mallColors.action
        )
    /**
     * Plain and action text both resolve to the same black color.
     */
    override val plainTextColor: Int
        get() = ContextCompat.getColor(QuanolioApplication.appContext, R.color.black)
    override val actionTextColor: Int
        get() = ContextCompat.getColor(QuanolioApplication.appContext, R.color.black)
}
