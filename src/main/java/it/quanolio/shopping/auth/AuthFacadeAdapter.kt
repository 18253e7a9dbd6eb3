/*
 * Keeps the signed-in state as a boolean under one storage key. isLoggedIn reads false when the
 * key was never written. logout writes false rather than removing the key.
 */
package it.quanolio.shopping.auth

import it.quanolio.shopping.manager.storage.IStorageManager

/**
 * Plain stand-in for the sign-in service, which is not part of this app: the signed-in state is a
 * stored flag that a sign-in sets and logout clears.
 */
class AuthFacadeAdapter(private val storageManager: IStorageManager) : IAuthFacadeAdapter {
    override fun isLoggedIn() = storageManager.getBoolean(LOGGED_IN_KEY, false)

    override fun logout() = storageManager.saveBoolean(LOGGED_IN_KEY, false)

    companion object {
        const val LOGGED_IN_KEY = "auth_logged_in"
    }
}
