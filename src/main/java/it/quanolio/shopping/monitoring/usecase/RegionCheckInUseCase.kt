/*
 * Checks the guest in to a region through the consumer API, then refreshes local state and caches
 * before turning the response into an ActionResult for display.
 */
package it.quanolio.shopping.monitoring.usecase

import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.domain.reward.IMapVoucherToItemCardUseCase
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.monitoring.Region
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

class RegionCheckInUseCase(
    private val consumerApi: ConsumerApi,
    private val guestRepository: IGuestRepository,
    private val cacheCleaner: ICacheCleaner,
    private val eventLogger: IEventsLogger,
    private val mapRewardToItemCard: IMapVoucherToItemCardUseCase
) : IRegionCheckInUseCase {
    override fun invoke(region: Region): Single<ActionResult> {
        // The side effects below run only on success and before map, so a failed visit leaves the
        // stored guest and the caches untouched.
        return consumerApi.visit(mapOf("region_id" to region.id))
            .doOnSuccess {
                guestRepository.localGuest = it.guest
                eventLogger.logEarnedPoints(it.amount, it.guest.balance, AnalyticsEvent.EarnedPointsType.REGION_VISIT, region.id, region.name)
                // The loyalty balance tag also covers the cached action triggers with codes.
                cacheCleaner.clearCacheByTags(KeyTag.LOYALTY_BALANCE)
                // Rows and reward lists are only expired, not cleared, and only when the visit
                // awarded a voucher.
                if (it.voucher != null)
                    cacheCleaner.expireRowsAndRewardsCache()
            }
            .map {
                ActionResult(it.title, it.message, mapRewardToItemCard.invoke(it.voucher))
            }
    }
}
