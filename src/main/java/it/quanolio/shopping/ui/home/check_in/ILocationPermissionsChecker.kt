/*
 * Contract for checking whether location tracking may start.
 */
package it.quanolio.shopping.ui.home.check_in

interface ILocationPermissionsChecker {
    fun canStartLocationTracking(): Boolean
}
