package it.quanolio.shopping.repository

import io.reactivex.Single
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.manager.cache.*
import it.quanolio.shopping.manager.storage.IStorageManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest : AppTest() {
    @Test
    fun triggersAndCompetitionsComeFromTheBackendOnceThenFromTheCache() {
        val triggers = koin<IActionTriggersRepository>()
        assertEquals(listOf(1, 2), triggers.getActionTriggers().blockingGet().map { it.id })
        repeat(2) { assertEquals(listOf(1, 3), triggers.getActionTriggersWithCodes().blockingGet().map { it.id }) }
        triggers.invalidateCache().blockingAwait()
        triggers.getActionTriggersWithCodes().blockingGet()
        val competitions = koin<ICompetitionRepository>()
        repeat(2) { competitions.getCompetitions("competitions/active").blockingGet() }
        assertEquals("Spring draw", competitions.getCompetitions("competitions/past").blockingGet().single().title)
        assertEquals(listOf(2, 1), listOf("action-triggers/codes", "competitions/active").map { backend.requests.count(("GET $it")::equals) })
        storeGuest().balance = 7
        assertEquals(2, competitions.participate(500).blockingGet().balance)
    }

    @Test
    fun cacheRules() {
        val storage = koin<IStorageManager>()
        val cleaner = koin<ICacheCleaner>()
        var fetched = 0
        fun read(tag: KeyTag) = koin<ICacheManager>().getCachedData(tag, "k", Int::class.java, ExpirationTime(1, TimeUnit.HOURS)) { Single.just(++fetched) }.blockingGet()
        fun cached() = storage.getKeys("cache_").sorted()
        KeyTag.values().forEach { read(it) }
        cleaner.expireRowsAndRewardsCache()
        assertEquals(10, cached().size)
        assertEquals(listOf(11, 8), listOf(read(KeyTag.ROWS_DATA), read(KeyTag.POST_HTML)))
        cleaner.clearHomeTabCaches()
        assertEquals(listOf("cache_NEVER_DELETE_TAG_k"), cached())
        read(KeyTag.SEE_ALL_GAMES)
        cleaner.clearAll()
        assertEquals(listOf("cache_NEVER_DELETE_TAG_k"), cached())

        storage.saveString("cache_ROWS_DATA_old", """{"time":1,"expired":false,"data":"1"}""")
        read(KeyTag.ROWS_DATA)
        storage.saveString("post_1", "x")
        cleaner.clearExpiredCache()
        storage.saveString("post_2", "x")
        cleaner.clearExpiredCache()
        assertEquals(listOf("cache_NEVER_DELETE_TAG_k", "cache_ROWS_DATA_k", "post_2"), cached() + storage.getKeys("post_"))
        storage.saveString("cache_POST_HTML_bad", "not json")
        cleaner.clearExpiredCache()
    }
}
