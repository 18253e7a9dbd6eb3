/*
 * Property delegate that reads and writes a boolean straight through the storage manager under a
 * fixed key, with no in-memory copy.
 */
package it.quanolio.shopping.repository

import it.quanolio.shopping.manager.storage.IStorageManager
import kotlin.reflect.KProperty

/**
 * Private, so only usable inside this file.
 */
private class BooleanValueDelegate(
    private val storageManager: IStorageManager,
    private val key: String,
    private val defaultValue: Boolean = false
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return storageManager.getBoolean(key, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, boolean: Boolean) {
        storageManager.saveBoolean(key, boolean)
    }
}
