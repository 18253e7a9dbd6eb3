/*
 * Allows location tracking only when fine location permission is granted. Coarse permission alone
 * returns false.
 */
package it.quanolio.shopping.ui.home.check_in

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class LocationPermissionsChecker(private val context: Context) : ILocationPermissionsChecker {
    override fun canStartLocationTracking() =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
