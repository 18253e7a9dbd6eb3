package it.quanolio.shopping.ui.splash

import com.facebook.*
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.tracking.IAggregateTracker
import it.quanolio.shopping.repository.*
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.*

class SplashInteractor : SplashContract.Interactor, KoinComponent {
    private val guestRepository: IGuestRepository by inject()
    private val authFacade: IAuthFacadeAdapter by inject()
    private val cacheCleaner: ICacheCleaner by inject()
    private val eventsLogger: IEventsLogger by inject()
    private val aggregateTracker: IAggregateTracker by inject()
    private val quanolioApi: IQuanolioApi by inject()

    override fun getSplashScreenConfig() = AppStrategiesFactory.instance.splashScreenConfig

    override fun getMallGroupStrategy() = AppStrategiesFactory.instance.mallGroupStrategy

    override fun hasGuest() = guestRepository.localGuest != null

    override fun isLoggedIn() = authFacade.isLoggedIn()

    override fun isFacebookProfileLoggedIn() = Profile.getCurrentProfile() != null

    override fun logOutFacebook() {
        AccessToken.setCurrentAccessToken(null)
        Profile.setCurrentProfile(null)
    }

    override fun createAnonymousGuest() = quanolioApi.createAnonymousGuest()

    override fun updateGuest(guest: Guest) {
        guestRepository.localGuest = guest
    }

    override fun expireCaches() = cacheCleaner.clearExpiredCache()

    override fun trackAppStarted() {
        aggregateTracker.startTracking()
        eventsLogger.logAppStarted()
    }

    override fun refreshGuest() = quanolioApi.getGuest().doOnSuccess(::updateGuest)

    override fun refreshOrganization(): Completable = quanolioApi.getOrganization().ignoreElement()

    override fun refreshDynamicDemographics(): Completable = quanolioApi.getDemographics().ignoreElement()

    override fun hasUnsetRequiredDemographics() =
        quanolioApi.getDemographics().map { demographics -> demographics.any { it.required && it.value == null } }

    override fun shouldUpgradeProfile() = guestRepository.localGuest?.profileUpgradeRequired == true

    override fun logout(onSuccess: () -> Unit, onError: () -> Unit) {
        Completable.fromAction {
            authFacade.logout()
            guestRepository.localGuest = null
            cacheCleaner.clearAll()
            aggregateTracker.stopTracking()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess, { onError() })
    }
}
