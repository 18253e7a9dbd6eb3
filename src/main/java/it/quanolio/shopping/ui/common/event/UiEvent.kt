package it.quanolio.shopping.ui.common.event

/** Something that happened on a screen, for its presenter. */
interface UiEvent
