package it.quanolio.shopping.repository

import it.quanolio.shopping.api.model.guest.Guest

interface IGuestRepository {
    /** The guest of this device, kept in storage; null when there is none. */
    var localGuest: Guest?
}
