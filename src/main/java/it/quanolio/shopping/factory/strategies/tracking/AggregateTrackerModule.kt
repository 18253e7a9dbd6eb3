/*
 * Registers one shared AggregateTracker as IAggregateTracker, keeping its default tracker list.
 */
package it.quanolio.shopping.factory.strategies.tracking

import org.koin.dsl.module

val aggregateTrackerModule = module {
    single<IAggregateTracker> { AggregateTracker(get(), get()) }
}
