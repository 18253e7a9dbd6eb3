/*
 * Contract for listing competitions from a data URL and for joining a competition, which returns
 * the updated guest.
 */
package it.quanolio.shopping.repository

import io.reactivex.Single
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.model.rows.RowItem

interface ICompetitionRepository {
    fun getCompetitions(dataUrl: String): Single<List<RowItem.Competition>>
    fun participate(competitionId: Int): Single<Guest>
}
