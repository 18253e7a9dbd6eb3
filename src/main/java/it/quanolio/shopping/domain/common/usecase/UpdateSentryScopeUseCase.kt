/*
 * Sets the Sentry user to the stored guest's id, written as text.
 */
package it.quanolio.shopping.domain.common.usecase

import io.sentry.Sentry
import io.sentry.protocol.User
import it.quanolio.shopping.repository.IGuestRepository

class UpdateSentryScopeUseCase(private val guestRepository: IGuestRepository) : IUpdateSentryScopeUseCase {
    override fun invoke() {
        // With no stored guest, null is passed instead of a user, so no guest id is attached.
        Sentry.setUser(guestRepository.localGuest?.let { guest -> User().apply { id = guest.id.toString() } })
    }
}
