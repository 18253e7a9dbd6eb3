/*
 * Connects the beacon scanning service to the rest of the app. startScan binds the service when
 * location tracking is allowed, and the connection callback registers this manager as a listener
 * on the service's binder. Discovered and lost beacons are passed to the beacons tracker, and
 * updated lists are pushed to observeBeacons subscribers. stopScan unbinds and tells the tracker
 * that scanning stopped.
 */
package it.quanolio.shopping.monitoring

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import io.reactivex.Observable

import it.quanolio.shopping.monitoring.beacon.BeaconModel
import it.quanolio.shopping.monitoring.beacon.IBeaconsTracker
import it.quanolio.shopping.ui.home.check_in.ILocationPermissionsChecker

import io.reactivex.subjects.PublishSubject

class BluetoothMonitoringManager(
        private val context: Context,
        private val beaconsTracker: IBeaconsTracker,
        private val locationPermissionsChecker: ILocationPermissionsChecker
) : IBluetoothMonitoringManager {
    /**
     * Holds bindService's return value, so it marks a bind request rather than a live connection;
     * it stops startScan from binding twice and stopScan from unbinding twice.
     */
    private var isServiceBound: Boolean = false
    private var bluetoothMonitoringServiceBinder: BluetoothMonitoringService.RegionMonitorServiceBinder? = null
    /**
     * A PublishSubject replays nothing, so a subscriber gets only the lists emitted after it
     * subscribes.
     */
    private val beaconsUpdatedEvents = PublishSubject.create<List<BeaconModel>>()
    private val monitorServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // The cast holds because BluetoothMonitoringService returns this binder type from
            // onBind.
            val binder = iBinder as BluetoothMonitoringService.RegionMonitorServiceBinder
            binder.registerBeaconListener(this@BluetoothMonitoringManager)
            bluetoothMonitoringServiceBinder = binder
        }
        override fun onServiceDisconnected(componentName: ComponentName) {
            bluetoothMonitoringServiceBinder?.removeBeaconListener(this@BluetoothMonitoringManager)
        }
    }

    private fun startScanningService() {
        isServiceBound = context.bindService(
                Intent(context, BluetoothMonitoringService::class.java),
                monitorServiceConnection,
                Context.BIND_AUTO_CREATE)
    }

    override fun observeBeacons(): Observable<List<BeaconModel>> = beaconsUpdatedEvents
    override fun onBeaconDiscovered(beacon: BeaconModel) {
        beaconsTracker.notifyBeaconDiscovered(beacon)
    }

    override fun onBeaconLost(beacon: BeaconModel) {
        beaconsTracker.notifyBeaconLost(beacon)
    }

    override fun onBeaconsUpdated(beacons: List<BeaconModel>) {
        beaconsUpdatedEvents.onNext(beacons)
    }

    override fun startScan() {
        // Both conditions must hold: without location permission nothing is bound, and a second
        // call while bound does nothing.
        if (locationPermissionsChecker.canStartLocationTracking() && !isServiceBound) {
            startScanningService()
        }
    }

    override fun stopScan() {
        if (isServiceBound) {
            context.unbindService(monitorServiceConnection)
            isServiceBound = false
        }
        // This runs even when no service was bound, so the tracker is told on every stopScan call.
        beaconsTracker.notifyScanningStopped()
    }
}
