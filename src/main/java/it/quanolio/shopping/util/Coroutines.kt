package it.quanolio.shopping.util

import kotlinx.coroutines.*

/** Launches [block]; a failure is reported to Sentry instead of crashing the app. */
fun CoroutineScope.launchSafe(block: suspend CoroutineScope.() -> Unit): Job = launch {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        QuanolioSentry.captureException(e)
    }
}

/** Runs [block] up to [times] times until it succeeds; the last failure is rethrown. */
suspend fun <T> retry(times: Int, block: suspend () -> T): T {
    repeat(times - 1) {
        try {
            return block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
    }
    return block()
}
