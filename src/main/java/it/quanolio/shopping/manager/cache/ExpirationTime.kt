/*
 * A duration with its time unit. millis converts it, so 1 HOURS gives 3,600,000.
 */
package it.quanolio.shopping.manager.cache

import java.util.concurrent.TimeUnit

data class ExpirationTime(val duration: Long, val unit: TimeUnit) {
    val millis get() = unit.toMillis(duration)
}
