/*
 * Keeps the latest push token in storage and sends it to every notification strategy. newToken
 * saves the token and then sends it. invoke can be called again at any time to resend the saved
 * token.
 */
package it.quanolio.shopping.domain.common.usecase

import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.manager.storage.IStorageManager

class UpdatePushBackendsUseCase(private val storageManager: IStorageManager) : IUpdatePushBackendsUseCase {
    override fun newToken(token: String) {
        storageManager.saveString(PUSH_TOKEN_KEY, token)
        invoke()
    }

    override fun invoke() {
        // Until some token has been saved, invoke returns without calling any strategy.
        val token = storageManager.getString(PUSH_TOKEN_KEY) ?: return
        AppStrategiesFactory.instance.notificationStrategies.forEach { it.newPushToken(token) }
    }

    private companion object {
        const val PUSH_TOKEN_KEY = "push_token"
    }
}
