/*
 * Provides competition lists, cached per data URL under the see-all competitions tag with the rows
 * expiry, and sends competition participation straight to the consumer API, returning the updated
 * guest.
 */
package it.quanolio.shopping.repository

import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag

class CompetitionRepository(
    private val quanolioApi: IQuanolioApi,
    private val consumerApi: ConsumerApi,
    private val cacheManager: ICacheManager
) : ICompetitionRepository {
    override fun getCompetitions(dataUrl: String): Single<List<RowItem.Competition>> {
        // The type token lets the cache manager rebuild the generic competition list.
        val type = object : TypeToken<List<RowItem.Competition>>() {}.type
        val getAllListCompetitions: () -> Single<List<RowItem.Competition>> = {
            quanolioApi.getAllListCompetitions(dataUrl)
        }
        // The URL itself is the cache key, so each list URL gets its own entry, which the cache
        // cleaner's 30-day sweep and rows-and-rewards expiry also cover.
        return cacheManager.getCachedData(
            KeyTag.SEE_ALL_COMPETITIONS,
            dataUrl,
            type,
            RowsRepository.expirationTime,
            getAllListCompetitions)
    }

    /**
     * competitionId is sent as the competition "id". The result is not cached.
     */
    override fun participate(competitionId: Int): Single<Guest> {
        return consumerApi.participateCompetition(mapOf("id" to competitionId))
    }
}
