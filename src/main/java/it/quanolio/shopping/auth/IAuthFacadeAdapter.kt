/*
 * Contract for reading the signed-in state and for logging out.
 */
package it.quanolio.shopping.auth

interface IAuthFacadeAdapter {
    fun isLoggedIn(): Boolean
    fun logout()
}
