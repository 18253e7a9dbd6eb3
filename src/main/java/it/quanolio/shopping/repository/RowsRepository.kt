/*
 * Rows data stays valid for one hour.
 */
package it.quanolio.shopping.repository

import it.quanolio.shopping.manager.cache.ExpirationTime
import java.util.concurrent.TimeUnit

object RowsRepository {
    val expirationTime = ExpirationTime(1, TimeUnit.HOURS)
}
