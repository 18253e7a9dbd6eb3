/*
 * Beacon region given by a uuid and an optional major.
 */
package it.quanolio.shopping.factory.strategies.tracking

data class TrackingRegion(val uuid: String, val major: Int?)
