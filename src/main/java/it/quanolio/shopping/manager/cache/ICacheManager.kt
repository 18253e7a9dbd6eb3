package it.quanolio.shopping.manager.cache

import io.reactivex.Single
import java.lang.reflect.Type

interface ICacheManager {
    /** A fresh entry under [keyTag] and [key], or what [fetch] gives, stored for the next read. */
    fun <T : Any> getCachedData(
        keyTag: KeyTag,
        key: String,
        type: Type,
        expirationTime: ExpirationTime,
        fetch: () -> Single<T>
    ): Single<T>

    fun clearCacheByTags(vararg keyTags: KeyTag)

    /** Keeps the entries but makes the next read fetch again. */
    fun expireCacheByTags(vararg keyTags: KeyTag)

    /** Removes the entries stored longer ago than [expirationTime] and returns how many. */
    fun clearExpiredCacheByTag(keyTag: KeyTag, expirationTime: ExpirationTime): Int
}
