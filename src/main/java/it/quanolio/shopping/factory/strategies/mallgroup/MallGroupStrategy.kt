/*
 * Records which mall is selected, as the mall id stored as text. hasSelectedMall becomes true once
 * selectMall has run. canListMalls always returns true.
 */
package it.quanolio.shopping.factory.strategies.mallgroup

import it.quanolio.shopping.manager.storage.IStorageManager
import org.koin.core.component.*

class MallGroupStrategy : KoinComponent {
    // Injected lazily, so storage is resolved on first use, not when the strategy is built.
    private val storageManager: IStorageManager by inject()

    fun hasSelectedMall() = storageManager.getString(SELECTED_MALL_KEY) != null

    fun canListMalls() = true

    fun selectMall(mallId: Int) = storageManager.saveString(SELECTED_MALL_KEY, mallId.toString())

    private companion object {
        const val SELECTED_MALL_KEY = "selected_mall_id"
    }
}
