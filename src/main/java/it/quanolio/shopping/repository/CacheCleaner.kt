/*
 * Groups cache maintenance. Tag-based clearing and expiring are handed to the cache manager, with
 * fixed tag sets for the home tab. A periodic sweep removes entries older than 30 days, and a
 * one-time purge removes old post entries from plain storage. The sweep reports unusually large
 * removals to Sentry and swallows its own errors.
 */
package it.quanolio.shopping.repository

import io.sentry.Sentry
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.util.QuanolioSentry
import java.util.concurrent.TimeUnit

class CacheCleaner(
    private val cacheManager: ICacheManager,
    private val storageManager: IStorageManager
) : ICacheCleaner {

    override fun clearCacheByTags(vararg keyTags: KeyTag) {
        cacheManager.clearCacheByTags(*keyTags)
    }

    override fun expireCacheByTags(vararg keyTags: KeyTag) {
        cacheManager.expireCacheByTags(*keyTags)
    }

    /**
     * Expires rather than deletes the seven list tags; clearHomeTabCaches deletes the same seven
     * plus both post tags.
     */
    override fun expireRowsAndRewardsCache() {
        expireCacheByTags(
            KeyTag.ROWS_DATA,
            KeyTag.LOYALTY_BALANCE,
            KeyTag.SEE_ALL_POSTS,
            KeyTag.SEE_ALL_ACTIVITIES,
            KeyTag.SEE_ALL_COMPETITIONS,
            KeyTag.SEE_ALL_REWARDS,
            KeyTag.SEE_ALL_GAMES)
    }

    override fun clearHomeTabCaches() {
        clearCacheByTags(
            KeyTag.ROWS_DATA,
            KeyTag.LOYALTY_BALANCE,
            KeyTag.SEE_ALL_POSTS,
            KeyTag.SEE_ALL_ACTIVITIES,
            KeyTag.SEE_ALL_COMPETITIONS,
            KeyTag.SEE_ALL_REWARDS,
            KeyTag.SEE_ALL_GAMES,
            KeyTag.POST_HTML,
            KeyTag.POST_DETAILS
        )
    }

    override fun clearExpiredCache() {
        try {
            val exp = ExpirationTime(30, TimeUnit.DAYS)
            // Sums removals across eight tags; an exception in any call skips the remaining tags
            // and the deprecated post cleanup.
            val totalRemoved =
                cacheManager.clearExpiredCacheByTag(KeyTag.ROWS_DATA, exp) +
                    cacheManager.clearExpiredCacheByTag(KeyTag.POST_HTML, exp) +
                    cacheManager.clearExpiredCacheByTag(KeyTag.POST_DETAILS, exp) +
                    cacheManager.clearExpiredCacheByTag(KeyTag.SEE_ALL_POSTS, exp) +
                    cacheManager.clearExpiredCacheByTag(KeyTag.SEE_ALL_ACTIVITIES, exp) +
                    cacheManager.clearExpiredCacheByTag(KeyTag.SEE_ALL_COMPETITIONS, exp) +
                    cacheManager.clearExpiredCacheByTag(KeyTag.SEE_ALL_REWARDS, exp) +
                    cacheManager.clearExpiredCacheByTag(KeyTag.SEE_ALL_GAMES, exp)
            // For example, 70 rows plus 40 posts gives 110 and is reported; exactly 100 is not.
            if (totalRemoved > 100) {
                Sentry.captureMessage("clearExpiredCache cleared $totalRemoved items")
            }
            clearDeprecatedPostCache()
        } catch (e: Exception) {
            QuanolioSentry.captureException(e)
        }
    }

    override fun clearAll() {
        // Covers every tag except NEVER_DELETE_TAG, so entries under that tag survive a full
        // clear.
        clearCacheByTags(*KeyTag.values().filter { it != KeyTag.NEVER_DELETE_TAG }.toTypedArray())
    }

    // Runs only once: removes leftover "post_" entries from storage.
    private fun clearDeprecatedPostCache() {
        if (!storageManager.getBoolean(ATTEMPTED_CLEAR_DEPRECATED_POST_KEY, false)) {
            // The flag is saved before clearing, so even a clear that throws is not retried on a
            // later call.
            storageManager.saveBoolean(ATTEMPTED_CLEAR_DEPRECATED_POST_KEY, true)
            val numItemsDeleted = storageManager.clearKeyPrefix("post_")
            // Only removals above 50 reach Sentry.
            if (numItemsDeleted > 50) {
                Sentry.captureMessage("clearExpiredCache cleared deprecated post $numItemsDeleted items")
            }
        }
    }

    companion object {
        private const val ATTEMPTED_CLEAR_DEPRECATED_POST_KEY = "attempted_clear_deprecated_post_key"
    }
}
