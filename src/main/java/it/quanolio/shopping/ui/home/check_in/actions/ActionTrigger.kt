/*
 * Action trigger from the API. The type and code may be null.
 */
package it.quanolio.shopping.ui.home.check_in.actions

data class ActionTrigger(val id: Int, val name: String, val type: String?, val code: String?)
