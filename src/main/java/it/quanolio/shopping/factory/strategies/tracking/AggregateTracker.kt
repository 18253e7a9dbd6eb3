/*
 * Sends each tracking call to every configured TrackingStrategy, which by default is the list from
 * AppStrategiesFactory. shouldTrack gates most calls per strategy, reading the login state and the
 * local guest when the call is made. initialize and stopTracking skip that check and reach every
 * tracker, so collection can be switched off even for strategies that are not allowed to track.
 */
package it.quanolio.shopping.factory.strategies.tracking

import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.AnalyticsEvent

class AggregateTracker(
    private val guestRepository: IGuestRepository,
    private val authFacade: IAuthFacadeAdapter,
    private val trackers: List<TrackingStrategy> = AppStrategiesFactory.instance.trackingStrategy
) : IAggregateTracker {

    override fun guestUpdated() = trackers.productionForEach { if (shouldTrack(it)) it.guestUpdated() }

    override fun initialize() = trackers.productionForEach { it.initialize() }

    /**
     * Computed once when the tracker is built. It is true if any strategy shares data and false
     * for an empty list.
     */
    override val sharesData = trackers.productionAny { it.sharesData }

    override fun onPause() = trackers.productionForEach { if (shouldTrack(it)) it.onPause() }

    override fun onResume() = trackers.productionForEach { if (shouldTrack(it)) it.onResume() }

    override fun signup(guest: Guest) = trackers.productionForEach { if (shouldTrack(it)) it.signup(guest) }

    override fun startTracking() = trackers.productionForEach { if (shouldTrack(it)) it.startTracking() }

    override fun stopTracking() = trackers.productionForEach { it.stopTracking() }

    override fun trackEvent(analyticsEvent: AnalyticsEvent) =
        trackers.productionForEach { if (shouldTrack(it)) it.trackEvent(analyticsEvent) }

    /**
     * This wrapper and productionForEach only delegate to any and forEach; they filter nothing
     * themselves.
     */
    private fun List<TrackingStrategy>.productionAny(predicate: (TrackingStrategy) -> Boolean) = any(predicate)

    private fun List<TrackingStrategy>.productionForEach(action: (TrackingStrategy) -> Unit) = forEach(action)

    // Logged-in guests are tracked only with third-party data consent; logged-out users only by anonymous trackers
    private fun shouldTrack(strategy: TrackingStrategy) =
        shouldTrackLoggedIn(guestRepository.localGuest) || shouldTrackAnonymous(strategy)

    private fun shouldTrackAnonymous(strategy: TrackingStrategy) = !authFacade.isLoggedIn() && strategy.anonymous

    /**
     * A null local guest counts as no consent. A logged-in user without a stored guest therefore
     * fails both checks, and no gated call reaches any tracker, anonymous or not.
     */
    private fun shouldTrackLoggedIn(guest: Guest?) = authFacade.isLoggedIn() && guest?.allowThirdPartyData ?: false
}
