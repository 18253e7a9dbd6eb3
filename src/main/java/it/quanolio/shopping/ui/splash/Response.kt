package it.quanolio.shopping.ui.splash

sealed class Response {
    data class Success(val value: Any?) : Response()
    data class Error(val throwable: Throwable) : Response()
    object IgnorableError : Response()
}
