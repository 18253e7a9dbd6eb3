/*
 * Sealed row type with a single case, a competition, which the competitions list endpoint returns.
 */
package it.quanolio.shopping.api.model.rows

sealed class RowItem {
    data class Competition(val id: Int, val title: String, val description: String?) : RowItem()
}
