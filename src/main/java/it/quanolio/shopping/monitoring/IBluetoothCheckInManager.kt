/*
 * Starts and stops scanning for check-ins and streams each check-in result.
 */
package it.quanolio.shopping.monitoring

import io.reactivex.Observable

interface IBluetoothCheckInManager {
    fun startScanning()
    fun stopScanning()
    fun observeCheckIns(): Observable<RegionCheckInResult>
}
