/*
 * Turns beacon sightings into check-in results. On start it fetches the regions, matches each
 * batch of seen beacons against them, runs the check-in use case for each newly matched region,
 * and publishes every outcome to observeCheckIns. Start and stop both drop the running pipeline.
 * Start also forgets the regions already checked in, so a new scan can check in to them again.
 */
package it.quanolio.shopping.monitoring

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.monitoring.usecase.IRegionCheckInUseCase
import it.quanolio.shopping.util.subscribeSafe

/**
 * While scanning, checks in once to each active region that the seen beacons match, with the
 * regions that the backend gives at the start of the scan.
 */
class BluetoothCheckInManager(
    private val monitoringManager: IBluetoothMonitoringManager,
    private val quanolioApi: IQuanolioApi,
    private val regionCheckInUseCase: IRegionCheckInUseCase
) : IBluetoothCheckInManager {
    /**
     * A PublishSubject keeps no history. Observers see only results emitted after they subscribe,
     * and the same subject lasts across every stop and start.
     */
    private val checkIns = PublishSubject.create<RegionCheckInResult>()
    private val subscriptions = CompositeDisposable()
    /**
     * Filled inside the filter below. add returns false for an id already present, so a region
     * passes at most once per scan even when later beacon batches match it again.
     */
    private val checkedInRegionIds = mutableSetOf<Int>()

    override fun startScanning() {
        // Clearing first disposes any pipeline from an earlier start, so a second start does not
        // leave two pipelines running.
        subscriptions.clear()
        checkedInRegionIds.clear()
        monitoringManager.startScan()
        subscriptions.add(
            quanolioApi.getRegions()
                .subscribeOn(Schedulers.io())
                .flatMapObservable { regions ->
                    monitoringManager.observeBeacons().concatMapIterable { beacons ->
                        regions.filter { it.isActive && it.matchesAnyOf(beacons) && checkedInRegionIds.add(it.id) }
                    }
                }
                .concatMapSingle { region ->
                    regionCheckInUseCase.invoke(region)
                        .map<RegionCheckInResult> { RegionCheckInResult.Success(it) }
                        .onErrorReturn { RegionCheckInResult.Error(getNetworkError(it).message) }
                }
                .subscribeSafe { checkIns.onNext(it) }
        )
    }

    override fun stopScanning() {
        // Checked-in ids survive a stop and are cleared only by the next start.
        subscriptions.clear()
        monitoringManager.stopScan()
    }

    override fun observeCheckIns(): Observable<RegionCheckInResult> = checkIns
}
