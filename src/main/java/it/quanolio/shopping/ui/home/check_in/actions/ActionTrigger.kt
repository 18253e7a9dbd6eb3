package it.quanolio.shopping.ui.home.check_in.actions

/** An action that earns points; type is null for actions that this app can't perform. */
data class ActionTrigger(val id: Int, val name: String, val type: String?, val code: String?)
