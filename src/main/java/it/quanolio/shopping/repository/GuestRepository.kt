/*
 * Keeps the local guest as Gson JSON under one storage key. Nothing is held in memory: each read
 * decodes the stored JSON again, so it always shows the last write. The HTTP interceptor depends
 * on this when it reads the token on each request.
 */
package it.quanolio.shopping.repository

import com.google.gson.Gson
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.manager.storage.IStorageManager

class GuestRepository(
    private val storageManager: IStorageManager,
    private val gson: Gson
) : IGuestRepository {
    override var localGuest: Guest?
        get() = storageManager.getString(LOCAL_GUEST_KEY)?.let { gson.fromJson(it, Guest::class.java) }
        set(value) = storageManager.saveString(LOCAL_GUEST_KEY, value?.let { gson.toJson(it) })

    private companion object {
        const val LOCAL_GUEST_KEY = "local_guest"
    }
}
