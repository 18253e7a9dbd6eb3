package it.quanolio.shopping.ui.rows.helper

import it.quanolio.shopping.ui.common.event.UiEvent

sealed class ViewLifecycleEvent : UiEvent {
    object AfterOnCreate : ViewLifecycleEvent()
}
