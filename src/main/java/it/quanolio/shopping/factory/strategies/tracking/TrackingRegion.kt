package it.quanolio.shopping.factory.strategies.tracking

/** The beacons whose views are tracked: a uuid as text, and a major unless any major counts. */
data class TrackingRegion(val uuid: String, val major: Int?)
