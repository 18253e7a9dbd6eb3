package it.quanolio.shopping.monitoring

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.*
import com.google.gson.Gson
import com.kontakt.sdk.android.ble.manager.ProximityManagerFactory
import com.kontakt.sdk.android.common.profile.*
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.factory.strategies.tracking.*
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.monitoring.beacon.BeaconModel
import it.quanolio.shopping.repository.IGuestRepository
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.util.*

@RunWith(RobolectricTestRunner::class)
class BeaconMonitoringTest : AppTest() {
    data class Device(override val major: Int, override val minor: Int, override val proximityUUID: UUID = TRACKED) : IBeaconDevice
    private val region = object : IBeaconRegion { override val identifier = "all" }
    private val recorder = AggregateTrackerTest.Recorder(anonymous = true)
    private val manager by lazy {
        loadKoinModules(module { single<IAggregateTracker> { AggregateTracker(get(), get(), listOf(recorder.strategy)) } })
        koin<IBluetoothMonitoringManager>()
    }
    private val events get() = recorder.events.map { it.type.name }

    private fun startScan(permitted: Boolean = true, start: () -> Unit = { manager.startScan() }) = ProximityManagerFactory.created.size.let { before ->
        if (permitted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val service = Robolectric.buildService(BluetoothMonitoringService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BluetoothMonitoringService::class.java), service.onBind(Intent()))
        start()
        waitUntil { true }
        ProximityManagerFactory.created.drop(before).last()
    }

    @Test
    fun beaconsOfTheTrackingRegionStartAndStopViews() {
        val updates = manager.observeBeacons().test()
        val proximity = startScan()
        proximity.feed(region, Device(1, 5), Device(1, 6, UUID.randomUUID()))
        proximity.lose(region, Device(1, 5))
        proximity.lose(region, Device(1, 6, UUID.randomUUID()))
        assertEquals(listOf("BEACON_VIEW_STARTED", "BEACON_VIEW_STOPPED"), events)
        assertEquals(BeaconModel(TRACKED, 1, 5), updates.values().single().first())
    }

    @Test
    fun scanningBindsOnceWithPermissionFollowsBluetoothAndStoppingEndsViewsEvenUnbound() {
        startScan(permitted = false)
        assertEquals(0, shadowOf(app).boundServiceConnections.size)
        val proximity = startScan().apply { feed(region, Device(1, 5)) }
        for ((state, scanning) in listOf(BluetoothAdapter.STATE_TURNING_OFF to false, BluetoothAdapter.STATE_ON to true)) {
            app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
            waitUntil { proximity.isScanning == scanning }
        }
        manager.startScan()
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        manager.stopScan()
        manager.stopScan()
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
        assertEquals(listOf("BEACON_VIEW_STARTED", "BEACON_VIEW_STOPPED"), events)
    }

    @Test
    fun anActiveMatchingRegionIsCheckedInOnce() {
        val guest = storeGuest()
        koin<IStorageManager>().saveString("cache_LOYALTY_BALANCE_x", "{}")
        val checkIns = koin<IBluetoothCheckInManager>()
        val results = checkIns.observeCheckIns().test()
        val proximity = startScan { checkIns.startScanning() }
        waitUntil { proximity.feed(region, Device(2, 7), Device(3, 1)); results.valueCount() > 0 }
        proximity.feed(region, Device(2, 7))
        val result = (results.values().single() as RegionCheckInResult.Success).result
        assertEquals("Free coffee", result.card?.title)
        assertEquals(25, guest.balance)
        assertEquals(25, koin<IGuestRepository>().localGuest?.balance)
        assertTrue(koin<IStorageManager>().getKeys("cache_LOYALTY").isEmpty())

        backend.failNext("visits", message = "Region closed")
        checkIns.startScanning()
        waitUntil { proximity.feed(region, Device(1, 9)); results.valueCount() > 1 }
        assertEquals(RegionCheckInResult.Error("Region closed"), results.values()[1])
    }

    @Test
    fun regionRules() {
        val json = """{"id":1,"name":"A","notification_message":"Hi","start":"2020-01-01T00:00:00Z","stop":"2099-01-01T00:00:00Z",
            "uuid":"$TRACKED","major":1,"beacons":[{"uuid":"$TRACKED","major":2,"minor":2}]}"""
        val region = koin<Gson>().fromJson(json, Region::class.java)
        assertEquals("Hi", region.notificationMessage)
        assertTrue(region.isActive)
        assertFalse(region.matchesAnyOf(listOf(BeaconModel(TRACKED, 1, 1))))
        assertTrue(region.matchesAnyOf(listOf(BeaconModel(TRACKED, 2, 2))))
        assertFalse(region.copy(start = Date(System.currentTimeMillis() + 60_000)).isActive)
        assertTrue(region.copy(beacons = emptyList(), minor = 3).matchesAnyOf(listOf(BeaconModel(TRACKED, 1, 3))))
    }

    companion object {
        val TRACKED: UUID = UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e")
    }
}
