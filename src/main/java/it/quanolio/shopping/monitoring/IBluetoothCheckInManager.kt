package it.quanolio.shopping.monitoring

import io.reactivex.n_2

/**
 * Starts and stops scanning, and emits a success or an error message for each region check-in.
 */
interface IBluetoothCheckInManager {
    fun startScanning()
    fun stopScanning()
    fun observeCheckIns(): n_2<RegionCheckInResult>
}
