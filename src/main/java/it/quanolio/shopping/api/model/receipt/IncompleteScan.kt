/*
 * Incomplete receipt scan. Its date is parsed with the date pattern of the shared Gson.
 */
package it.quanolio.shopping.api.model.receipt

import java.util.Date

data class IncompleteScan(
    val id: Int,
    val receiptId: Int,
    val date: Date,
    val amount: Float
)
