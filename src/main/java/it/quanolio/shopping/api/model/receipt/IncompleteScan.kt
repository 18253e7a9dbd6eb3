package it.quanolio.shopping.api.model.receipt

import java.util.Date

/** A scanned receipt that still lacks information from the user. */
data class IncompleteScan(
    val id: Int,
    val receiptId: Int,
    val date: Date,
    val amount: Float
)
