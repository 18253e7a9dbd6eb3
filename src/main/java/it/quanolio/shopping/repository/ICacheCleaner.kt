/*
 * Contract for clearing or expiring cache groups by tag, by fixed sets of tags, or all at once.
 */
package it.quanolio.shopping.repository

import it.quanolio.shopping.manager.cache.KeyTag

interface ICacheCleaner {
    fun clearCacheByTags(vararg keyTags: KeyTag)
    fun expireCacheByTags(vararg keyTags: KeyTag)
    fun expireRowsAndRewardsCache()
    fun clearHomeTabCaches()
    fun clearExpiredCache()
    fun clearAll()
}
