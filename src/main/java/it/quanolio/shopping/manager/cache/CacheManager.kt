/*
 * Cache over the key-value store that reads stored data first and fetches on a miss. Each entry is
 * saved as JSON holding its write time, an expired flag and the payload JSON, under the key
 * cache_<TAG>_<key>. getCachedData returns fresh entries and otherwise fetches and stores the
 * result. The tag operations find entries by that prefix to remove them, mark them expired, or
 * drop the old ones.
 */
package it.quanolio.shopping.manager.cache

import com.google.gson.Gson
import io.reactivex.Single
import it.quanolio.shopping.manager.storage.IStorageManager
import java.lang.reflect.Type

class CacheManager(
    private val storageManager: IStorageManager,
    private val gson: Gson
) : ICacheManager {

    /**
     * time is the write time in epoch milliseconds. expired is set only by expireCacheByTags. data
     * is the payload already turned into JSON.
     */
    private class Entry(val time: Long, val expired: Boolean, val data: String)

    override fun <T : Any> getCachedData(
        keyTag: KeyTag,
        key: String,
        type: Type,
        expirationTime: ExpirationTime,
        fetch: () -> Single<T>
    ): Single<T> = Single.defer {
        val name = prefix(keyTag) + key
        val entry = read(name)
        /**
         * Example: with one hour, an entry written 30 minutes ago is returned from storage. At 60
         * minutes or more, or when marked expired, fetch runs.
         */
        if (entry != null && !entry.expired && now() - entry.time < expirationTime.millis) {
            Single.just(gson.fromJson<T>(entry.data, type))
        } else {
            // The entry is written only on success. A failed fetch passes its error on and leaves
            // any old entry in place.
            fetch().doOnSuccess { write(name, Entry(now(), false, gson.toJson(it, type))) }
        }
    }

    override fun clearCacheByTags(vararg keyTags: KeyTag) {
        keyTags.forEach { storageManager.clearKeyPrefix(prefix(it)) }
    }

    override fun expireCacheByTags(vararg keyTags: KeyTag) {
        keyTags.flatMap { storageManager.getKeys(prefix(it)) }.forEach { name ->
            read(name)?.let { write(name, Entry(it.time, true, it.data)) }
        }
    }

    override fun clearExpiredCacheByTag(keyTag: KeyTag, expirationTime: ExpirationTime): Int =
        storageManager.getKeys(prefix(keyTag))
            .filter { name -> now() - (read(name)?.time ?: 0) > expirationTime.millis }
            .onEach { storageManager.saveString(it, null) }
            .size

    /**
     * The trailing underscore keeps one tag's prefix from matching a longer tag name.
     */
    private fun prefix(keyTag: KeyTag) = "cache_${keyTag.name}_"

    private fun now() = System.currentTimeMillis()

    private fun read(name: String) = storageManager.getString(name)?.let { gson.fromJson(it, Entry::class.java) }

    private fun write(name: String, entry: Entry) = storageManager.saveString(name, gson.toJson(entry))
}
