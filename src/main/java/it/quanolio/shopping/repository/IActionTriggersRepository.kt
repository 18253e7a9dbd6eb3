/*
 * Contract for loading action triggers, with or without codes, and for invalidating their cached
 * copy.
 */
package it.quanolio.shopping.repository

import io.reactivex.*
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger

interface IActionTriggersRepository {
    fun getActionTriggers(): Single<List<ActionTrigger>>
    fun getActionTriggersWithCodes(): Single<List<ActionTrigger>>
    fun invalidateCache(): Completable
}
