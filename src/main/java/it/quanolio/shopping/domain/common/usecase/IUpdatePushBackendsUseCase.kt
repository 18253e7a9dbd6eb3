package it.quanolio.shopping.domain.common.usecase

interface IUpdatePushBackendsUseCase {
    /** Keeps [token] as the last one received and hands it to each notification strategy. */
    fun newToken(token: String)

    /** Hands the last token received again to each notification strategy. */
    operator fun invoke()
}
