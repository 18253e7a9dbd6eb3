/*
 * Runs the beacon scanner for bound clients and sends its events to listeners registered through
 * the binder. onBind builds and configures a proximity manager and connects it only when Bluetooth
 * is enabled and fine location is granted. Scanner callbacks are turned into BeaconModel values
 * and passed to every listener. A Bluetooth state receiver lives from onCreate to onDestroy: it
 * disconnects the scanner when Bluetooth starts turning off and resumes scanning when Bluetooth is
 * on again. onDestroy also disconnects a connected scanner.
 */
package it.quanolio.shopping.monitoring

import android.Manifest
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Binder
import android.os.IBinder

import androidx.core.content.ContextCompat

import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration
import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration
import com.kontakt.sdk.android.ble.configuration.ScanMode
import com.kontakt.sdk.android.ble.configuration.ScanPeriod
import com.kontakt.sdk.android.ble.manager.ProximityManager
import com.kontakt.sdk.android.ble.manager.ProximityManagerFactory
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener
import com.kontakt.sdk.android.ble.rssi.RssiCalculators
import com.kontakt.sdk.android.common.profile.IBeaconDevice
import com.kontakt.sdk.android.common.profile.IBeaconRegion

import it.quanolio.shopping.monitoring.beacon.BeaconModel
import it.quanolio.shopping.monitoring.beacon.BeaconMonitorListener

import java.util.concurrent.TimeUnit

class BluetoothMonitoringService : Service() {
    /**
     * A listener registered twice gets each event twice. remove takes out one occurrence per call.
     */
    private val beaconListeners = mutableListOf<BeaconMonitorListener>()
    private val binder = RegionMonitorServiceBinder()
    private var proximityManager: ProximityManager? = null
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // If the extra is missing, the value falls back to ERROR, which matches no branch,
                // so nothing happens.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)

                // Stop as soon as Bluetooth starts turning off, resume scanning once it is back on
                when (state) {
                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        proximityManager?.disconnect()
                    }
                    BluetoothAdapter.STATE_ON -> {
                        proximityManager?.apply {
                            // If the scanner is still connected but idle, only scanning restarts.
                            // Otherwise the full connect path runs again, and that path checks
                            // Bluetooth and the permission once more.
                            if (isConnected && !isScanning) {
                                startScanning()
                            } else {
                                connectAndStartScannerIfPossible()
                            }
                        }
                    }
                }
            }
        }
    }

    inner class RegionMonitorServiceBinder : Binder() {
        fun registerBeaconListener(beaconMonitorListener: BeaconMonitorListener) {
            beaconListeners.add(beaconMonitorListener)
        }

        fun removeBeaconListener(beaconMonitorListener: BeaconMonitorListener) {
            beaconListeners.remove(beaconMonitorListener)
        }
    }

    private fun connectAndStartScannerIfPossible() {
        val isBluetoothAdapterEnabled = BluetoothAdapter.getDefaultAdapter().isEnabled
        val hasLocationPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        if (isBluetoothAdapterEnabled && hasLocationPermission) {
            proximityManager?.apply {
                // Scanning starts inside the connect callback, so it begins only after the
                // connection completes.
                connect { proximityManager?.startScanning() }
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        // A new scanner is created on each onBind call, and the permission and Bluetooth checks
        // run at that point.
        proximityManager = createProximityManager()
        connectAndStartScannerIfPossible()

        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // Registering here and unregistering in onDestroy ties the receiver to the life of this
        // service instance.
        registerReceiver(bluetoothReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(bluetoothReceiver)
        proximityManager?.apply {
            if (isConnected) {
                disconnect()
            }
        }
    }

    private fun createProximityManager(): ProximityManager {
        val proximityManager = ProximityManagerFactory.create(this)

        // The second values are converted to milliseconds, for example 30 seconds becomes 30000.
        // The RSSI calculator takes a limited mean over 3 readings.
        proximityManager.configuration()
                .scanMode(ScanMode.LOW_LATENCY)
                .scanPeriod(ScanPeriod.RANGING)
                .activityCheckConfiguration(
                        ActivityCheckConfiguration.create(
                                TimeUnit.SECONDS.toMillis(30L),
                                TimeUnit.SECONDS.toMillis(4L)
                        )
                )
                .forceScanConfiguration(
                        ForceScanConfiguration(
                                TimeUnit.SECONDS.toMillis(8L),
                                TimeUnit.SECONDS.toMillis(2L)
                        )
                )
                .rssiCalculator(RssiCalculators.newLimitedMeanRssiCalculator(3))
                .monitoringEnabled(true)
                .monitoringSyncInterval(60)

        // Each callback keeps only the device and ignores the region argument.
        proximityManager.setIBeaconListener(object : IBeaconListener {
            override fun onIBeaconDiscovered(iBeacon: IBeaconDevice, region: IBeaconRegion) {
                notifyBeaconDiscovered(iBeacon.toBeaconModel())
            }

            override fun onIBeaconLost(iBeacon: IBeaconDevice, region: IBeaconRegion) {
                notifyBeaconLost(iBeacon.toBeaconModel())
            }

            override fun onIBeaconsUpdated(iBeacons: List<IBeaconDevice>, region: IBeaconRegion) {
                notifyBeaconsUpdated(iBeacons.map { it.toBeaconModel() })
            }
        })

        return proximityManager
    }

    private fun notifyBeaconDiscovered(beacon: BeaconModel) {
        beaconListeners.forEach {
            // Each listener runs in its own try, so an exception in one listener still lets later
            // listeners receive the beacon.
            try {
                it.onBeaconDiscovered(beacon)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun notifyBeaconLost(beacon: BeaconModel) {
        beaconListeners.forEach {
            try {
                it.onBeaconLost(beacon)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun notifyBeaconsUpdated(beacons: List<BeaconModel>?) {
        beaconListeners.forEach {
            // Null or empty lists are never forwarded, so subscribers never see an empty update.
            if (!beacons.isNullOrEmpty()) {
                it.onBeaconsUpdated(beacons)
            }
        }
    }

    /**
     * Only the proximity UUID, major and minor are copied into the model.
     */
    private fun IBeaconDevice.toBeaconModel(): BeaconModel = BeaconModel(proximityUUID, major, minor)
}
