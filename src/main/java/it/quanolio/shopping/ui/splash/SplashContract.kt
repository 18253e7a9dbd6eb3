package it.quanolio.shopping.ui.splash

import android.net.Uri
import io.reactivex.*
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.factory.strategies.mallgroup.MallGroupStrategy
import it.quanolio.shopping.factory.strategies.push.QuanolioPushData
import it.quanolio.shopping.factory.strategies.splash.SplashScreenConfig
import it.quanolio.shopping.ui.common.event.UiEvent

interface SplashContract {
    interface View {
        val uiEvents: Observable<UiEvent>?
        val appStartData: AppStartData?
        fun setSplashScreenConfig(config: SplashScreenConfig)
        fun showRetryDialog(title: String, message: String)
        fun handleLogoutCompleted()
        fun setIdle(idle: Boolean)
    }

    interface Interactor {
        fun getSplashScreenConfig(): SplashScreenConfig
        fun getMallGroupStrategy(): MallGroupStrategy
        fun hasGuest(): Boolean
        fun isLoggedIn(): Boolean
        fun isFacebookProfileLoggedIn(): Boolean
        fun logOutFacebook()
        fun createAnonymousGuest(): Single<Guest>
        fun updateGuest(guest: Guest)
        fun expireCaches()
        fun trackAppStarted()
        fun refreshGuest(): Single<Guest>
        fun refreshOrganization(): Completable
        fun refreshDynamicDemographics(): Completable
        fun hasUnsetRequiredDemographics(): Single<Boolean>
        fun shouldUpgradeProfile(): Boolean
        fun logout(onSuccess: () -> Unit, onError: () -> Unit)
    }

    interface Routing {
        fun setDeeplinkDestination(deeplinkUri: Uri)
        fun setDeeplinkDestination(quanolioPushData: QuanolioPushData)
        fun goToMallSelector()
        fun goToUpgradeProfile()
        fun goToDynamicDemographics()
        fun redirectBasedOnFirstUse()
    }

    object Module {
        fun interactor(): Interactor = SplashInteractor()
        fun routing(): Routing = SplashRouting()
    }
}

data class AppStartData(val deeplinkUri: Uri?, val quanolioPushData: QuanolioPushData?)
