package it.quanolio.shopping.util

import android.util.Log
import io.sentry.Sentry

object QuanolioSentry {
    fun captureException(throwable: Throwable) {
        Log.w("QuanolioSentry", throwable)
        Sentry.captureException(throwable)
    }
}
