/*
 * Stores the key-value contract in a private SharedPreferences file. Every write uses apply, so
 * the change is visible in memory at once and reaches the disk later.
 */
package it.quanolio.shopping.manager.storage

import android.content.Context

class StorageManager(context: Context) : IStorageManager {
    private val preferences = context.getSharedPreferences("quanolio_storage", Context.MODE_PRIVATE)

    override fun getBoolean(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)

    override fun saveBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun getString(key: String): String? = preferences.getString(key, null)

    /**
     * Putting a null string is the same as removing the key.
     */
    override fun saveString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    /**
     * Reads the whole preference map and keeps the keys that start with the prefix. An empty
     * prefix matches every key.
     */
    override fun getKeys(prefix: String) = preferences.all.keys.filter { it.startsWith(prefix) }

    override fun clearKeyPrefix(prefix: String): Int {
        val keys = getKeys(prefix)
        // All removals go into one edit, so they are committed together.
        preferences.edit().apply { keys.forEach { remove(it) } }.apply()
        return keys.size
    }
}
