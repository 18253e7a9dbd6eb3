/*
 * The locally stored guest, or null when none is stored.
 */
package it.quanolio.shopping.repository

import it.quanolio.shopping.api.model.guest.Guest

interface IGuestRepository {
    var localGuest: Guest?
}
