package it.quanolio.shopping.domain.common.usecase

interface IUpdateSentryScopeUseCase {
    /** Sets the local guest as Sentry's user, or none. */
    operator fun invoke()
}
