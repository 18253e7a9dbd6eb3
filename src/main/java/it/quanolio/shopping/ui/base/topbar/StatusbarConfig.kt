/*
 * Namespace for the light or dark shade of the status bar icons.
 */
package it.quanolio.shopping.ui.base.topbar

object StatusbarConfig {
    enum class StatusIconsColor { LIGHT, DARK }
}
