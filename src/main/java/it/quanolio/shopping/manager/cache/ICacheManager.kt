/*
 * Contract for reading through the cache and for clearing or expiring entries by tag.
 */
package it.quanolio.shopping.manager.cache

import io.reactivex.Single
import java.lang.reflect.Type

interface ICacheManager {
    fun <T : Any> getCachedData(
        keyTag: KeyTag,
        key: String,
        type: Type,
        expirationTime: ExpirationTime,
        fetch: () -> Single<T>
    ): Single<T>

    fun clearCacheByTags(vararg keyTags: KeyTag)

    fun expireCacheByTags(vararg keyTags: KeyTag)

    /**
     * Returns how many entries were removed.
     */
    fun clearExpiredCacheByTag(keyTag: KeyTag, expirationTime: ExpirationTime): Int
}
