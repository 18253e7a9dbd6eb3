/*
 * Extends IAggregateTracker, so each strategy takes every call the aggregate takes, plus the
 * anonymous flag.
 */
package it.quanolio.shopping.factory.strategies.tracking

/** One tracker of the aggregate; an anonymous one is also called while nobody is logged in. */
interface TrackingStrategy : IAggregateTracker {
    val anonymous: Boolean
}
