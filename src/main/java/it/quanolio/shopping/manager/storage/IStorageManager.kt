/*
 * Key-value storage contract. A null string means remove the key. Keys can be listed or cleared by
 * prefix.
 */
package it.quanolio.shopping.manager.storage

interface IStorageManager {
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun saveBoolean(key: String, value: Boolean)
    fun getString(key: String): String?
    fun saveString(key: String, value: String?)
    fun getKeys(prefix: String): List<String>

    /**
     * Returns how many keys were cleared.
     */
    fun clearKeyPrefix(prefix: String): Int
}
