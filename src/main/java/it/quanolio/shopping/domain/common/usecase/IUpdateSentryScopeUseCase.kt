/*
 * Contract for refreshing the error-report scope from the current guest.
 */
package it.quanolio.shopping.domain.common.usecase

interface IUpdateSentryScopeUseCase {
    operator fun invoke()
}
