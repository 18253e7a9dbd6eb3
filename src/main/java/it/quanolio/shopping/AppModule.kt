/*
 * Builds the Koin module that wires the app's singletons: storage, cache, guest data, API clients,
 * check-in and monitoring services, and use cases. Each single is created on first lookup and then
 * reused, and each get() fills a constructor argument by its declared type, so the order of
 * declarations does not matter. The guest repository feeds the HTTP client, and both API
 * interfaces share one Retrofit instance, so they share one client, one header rule and one Gson.
 */
package it.quanolio.shopping

import android.content.Context
import com.google.gson.*
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.quanolio.*
import it.quanolio.shopping.auth.*
import it.quanolio.shopping.domain.common.usecase.*
import it.quanolio.shopping.domain.reward.*
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.manager.cache.*
import it.quanolio.shopping.manager.storage.*
import it.quanolio.shopping.monitoring.*
import it.quanolio.shopping.monitoring.beacon.*
import it.quanolio.shopping.monitoring.usecase.*
import it.quanolio.shopping.repository.*
import it.quanolio.shopping.ui.home.check_in.*
import it.quanolio.shopping.util.events.*
import okhttp3.OkHttpClient
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

fun appModule(context: Context) = module {
    // Exposes the Context passed to appModule, so any get() that asks for a Context receives it.
    single { context }
    single { AppStrategiesFactory() }
    // The XXX part reads an ISO 8601 zone offset such as Z or +01:00. This Gson goes to the
    // Retrofit converter and to the storage-backed cache and guest classes, so API dates are
    // parsed with this pattern.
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
