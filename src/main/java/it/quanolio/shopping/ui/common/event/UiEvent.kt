/*
 * Marker type for UI events; it declares no members.
 */
package it.quanolio.shopping.ui.common.event

interface UiEvent
