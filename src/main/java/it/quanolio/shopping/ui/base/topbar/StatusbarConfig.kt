package it.quanolio.shopping.ui.base.topbar

object StatusbarConfig {
    /** Light icons suit a dark status bar, dark icons a light one. */
    enum class StatusIconsColor { LIGHT, DARK }
}
