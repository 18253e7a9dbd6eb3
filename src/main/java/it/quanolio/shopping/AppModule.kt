package it.quanolio.shopping

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.AuthFacadeAdapter
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.domain.common.usecase.IUpdatePushBackendsUseCase
import it.quanolio.shopping.domain.common.usecase.IUpdateSentryScopeUseCase
import it.quanolio.shopping.domain.common.usecase.UpdatePushBackendsUseCase
import it.quanolio.shopping.domain.common.usecase.UpdateSentryScopeUseCase
import it.quanolio.shopping.domain.reward.IMapVoucherToItemCardUseCase
import it.quanolio.shopping.domain.reward.MapVoucherToItemCardUseCase
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.manager.cache.CacheManager
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.manager.storage.StorageManager
import it.quanolio.shopping.monitoring.BluetoothCheckInManager
import it.quanolio.shopping.monitoring.BluetoothMonitoringManager
import it.quanolio.shopping.monitoring.IBluetoothCheckInManager
import it.quanolio.shopping.monitoring.IBluetoothMonitoringManager
import it.quanolio.shopping.monitoring.beacon.BeaconsTracker
import it.quanolio.shopping.monitoring.beacon.IBeaconsTracker
import it.quanolio.shopping.monitoring.usecase.IRegionCheckInUseCase
import it.quanolio.shopping.monitoring.usecase.RegionCheckInUseCase
import it.quanolio.shopping.repository.ActionTriggersRepository
import it.quanolio.shopping.repository.CacheCleaner
import it.quanolio.shopping.repository.CompetitionRepository
import it.quanolio.shopping.repository.GuestRepository
import it.quanolio.shopping.repository.IActionTriggersRepository
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.ICompetitionRepository
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.home.check_in.ILocationPermissionsChecker
import it.quanolio.shopping.ui.home.check_in.LocationPermissionsChecker
import it.quanolio.shopping.util.events.EventsLogger
import it.quanolio.shopping.util.events.IEventsLogger
import okhttp3.OkHttpClient
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Everything but the tracker; the backend's address is the string resource api_base_url. */
fun appModule(context: Context) = module {
    single { context }
    single { AppStrategiesFactory() }
    single<Gson> { GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").create() }
    single<IStorageManager> { StorageManager(get()) }
    single<ICacheManager> { CacheManager(get(), get()) }
    single<ICacheCleaner> { CacheCleaner(get(), get()) }
    single<IGuestRepository> { GuestRepository(get(), get()) }
    single<IAuthFacadeAdapter> { AuthFacadeAdapter(get()) }
    single<IEventsLogger> { EventsLogger(get()) }
    single {
        val guestRepository = get<IGuestRepository>()
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = guestRepository.localGuest?.token
            chain.proceed(chain.request().newBuilder().apply { if (token != null) header("Guest-Token", token) }.build())
        }.build()
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }
    single<IQuanolioApi> { get<Retrofit>().create(IQuanolioApi::class.java) }
    single<ConsumerApi> { get<Retrofit>().create(ConsumerApi::class.java) }
    single<IActionTriggersRepository> { ActionTriggersRepository(get(), get()) }
    single<ICompetitionRepository> { CompetitionRepository(get(), get(), get()) }
    single<IMapVoucherToItemCardUseCase> { MapVoucherToItemCardUseCase() }
    single<IRegionCheckInUseCase> { RegionCheckInUseCase(get(), get(), get(), get(), get()) }
    single<IBeaconsTracker> { BeaconsTracker(get()) }
    single<ILocationPermissionsChecker> { LocationPermissionsChecker(get()) }
    single<IBluetoothMonitoringManager> { BluetoothMonitoringManager(get(), get(), get()) }
    single<IBluetoothCheckInManager> { BluetoothCheckInManager(get(), get(), get()) }
    single<IUpdateSentryScopeUseCase> { UpdateSentryScopeUseCase(get()) }
    single<IUpdatePushBackendsUseCase> { UpdatePushBackendsUseCase(get()) }
}
