package it.quanolio.shopping.manager.storage

interface IStorageManager {
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun saveBoolean(key: String, value: Boolean)
    fun getString(key: String): String?
    fun saveString(key: String, value: String?)
    fun getKeys(prefix: String): List<String>

    /** Removes every key that starts with [prefix] and returns how many there were. */
    fun clearKeyPrefix(prefix: String): Int
}
