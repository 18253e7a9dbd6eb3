/*
 * Loads action triggers from the consumer API. The plain list is fetched fresh on each call, while
 * the list with codes is cached for an hour under the loyalty balance tag, which invalidateCache
 * clears.
 */
package it.quanolio.shopping.repository

import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import java.util.concurrent.TimeUnit

class ActionTriggersRepository(
    private val cacheManager: ICacheManager,
    private val consumerApi: ConsumerApi
) : IActionTriggersRepository {

    /**
     * Built once so Gson can deserialize the cached generic list.
     */
    private val actionTriggerTypeToken = object : TypeToken<List<ActionTrigger>>() {}.type

    override fun getActionTriggers(): Single<List<ActionTrigger>> {
        // Drops triggers whose type is null; nothing here is cached.
        return consumerApi.actionTriggersGet()
            .map { it.filter { item -> item.type != null } }
    }

    override fun getActionTriggersWithCodes(): Single<List<ActionTrigger>> {
        // The fetch is passed as a lambda so the cache manager decides whether to call the API.
        val getActionTriggersWithCodes: () -> Single<List<ActionTrigger>> = {
            consumerApi.actionTriggersWithCodes()
        }
        return cacheManager.getCachedData(
            KeyTag.LOYALTY_BALANCE,
            ACTIONS_WITH_CODES_CACHE_KEY,
            actionTriggerTypeToken,
            ExpirationTime(1, TimeUnit.HOURS),
            getActionTriggersWithCodes
        )
    }

    override fun invalidateCache(): Completable {
        // Runs only on subscription and clears every entry tagged loyalty balance, not just this
        // key.
        return Completable.fromAction {
            cacheManager.clearCacheByTags(KeyTag.LOYALTY_BALANCE)
        }
    }

    private companion object {
        const val ACTIONS_WITH_CODES_CACHE_KEY = "actions_with_codes_cache_key"
    }
}
