/*
 * Contract for storing a new push token and for sending the stored token on.
 */
package it.quanolio.shopping.domain.common.usecase

interface IUpdatePushBackendsUseCase {
    fun newToken(token: String)

    operator fun invoke()
}
