package it.quanolio.shopping.ui.splash

import S2.b_2
import androidx.annotation.VisibleForTesting
import com.mateuszkoslacz.moviper.base.presenter.a_2
import io.reactivex.n_2
import io.reactivex.w_2
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.domain.common.usecase.IUpdatePushBackendsUseCase
import it.quanolio.shopping.domain.common.usecase.IUpdateSentryScopeUseCase
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.subscribeSafe
import N5.inject

class SplashPresenter :
    a_2<SplashContract.View, SplashContract.Interactor, SplashContract.Routing>(),
    y2.a_2<SplashContract.View>,
    N5.a_2 {
    private val updateSentryScopeUseCase: IUpdateSentryScopeUseCase by inject()
    private val updatePushBackendsUseCase: IUpdatePushBackendsUseCase by inject()

    /*
     * Event observers, each one subscribes to some events and handles them
     */

    private fun configSplashScreen(uiEvents: n_2<UiEvent>) =
        uiEvents
            .ofType(ViewLifecycleEvent.AfterOnCreate::class.java)
            .map {
                interactor.getSplashScreenConfig()
            }
            .subscribeSafe {
                view?.setSplashScreenConfig(it)
            }

    /**
     * Uses the same event and mall filters as noActionsRequiredStart but the opposite guest check,
     * so each qualifying event starts content loading through one of the two chains.
     */
    private fun createAnonymousGuestIfNotPresent(uiEvents: n_2<UiEvent>) =
        uiEvents
            .filter { it is ViewLifecycleEvent.AfterOnCreate || it is SplashEvent.LogoutHandled }
            .filter { interactor.getMallGroupStrategy().hasSelectedMall() }
            .filter { !interactor.hasGuest() }
            .doOnNext {
                // Any logged-in Facebook session is closed before an anonymous guest is created.
                if (interactor.isFacebookProfileLoggedIn()) {
                    interactor.logOutFacebook()
                }
            }
            .flatMapSingle {
                // The created guest is stored before handleContentLoading runs, so the loading
                // chain sees it.
                interactor.createAnonymousGuest()
                    .C(o3.a_2.b())
                    .x(R2.a_2.c())
                    .handleLoadingError()
                    .u { interactor.updateGuest(it) }
                    .o { handleContentLoading() }
            }
            .subscribeSafe()

    private fun expireRowCache(uiEvents: n_2<UiEvent>) =
        uiEvents
            .ofType(ViewLifecycleEvent.AfterOnCreate::class.java)
            .subscribeOn(o3.a_2.b())
            .subscribeSafe {
                interactor.expireCaches()
            }

    /*
     * Reactive chains
     */

    // refresh, handle loading, redirect based on deeplink
    private fun handleContentLoading(): w_2<Unit> =
        w_2
            .q {
                // deeplinkUri wins over quanolioPushData; with neither set, the routing destination
                // is left unchanged.
                view?.appStartData?.let {
                    if (it.deeplinkUri != null) {
                        routing.setDeeplinkDestination(it.deeplinkUri)
                    } else if (it.quanolioPushData != null) {
                        routing.setDeeplinkDestination(it.quanolioPushData)
                    }
                }
                Unit
            }
            .C(o3.a_2.b())
            .x(o3.a_2.b())
            .i {
                interactor.trackAppStarted()
            }
            .refreshGuest()
            .refreshOrganization()
            .handleLoadingError()
            .refreshDynamicDemographics()
            .x(R2.a_2.c())
            .onResponse({
                // The view is marked idle before routing away.
                view?.setIdle(true)
                routeAfterContentLoaded()
            })

    private fun noActionsRequiredStart(uiEvents: n_2<UiEvent>): b_2 =
        uiEvents
            .filter { it is ViewLifecycleEvent.AfterOnCreate || it is SplashEvent.LogoutHandled }
            .filter { interactor.getMallGroupStrategy().hasSelectedMall() }
            .filter { interactor.hasGuest() }
            .flatMapSingle {
                handleContentLoading()
            }
            .subscribeSafe()

    private fun redirectToMallSelector(uiEvents: n_2<UiEvent>): b_2 =
        uiEvents
            .ofType(ViewLifecycleEvent.AfterOnCreate::class.java)
            .map {
                interactor.getMallGroupStrategy()
            }
            .filter { !it.hasSelectedMall() && it.canListMalls() }
            .subscribeSafe {
                routing.goToMallSelector()
            }

    /**
     * A selected mall starts content loading directly, without the guest filters used on
     * AfterOnCreate.
     */
    private fun onMallSelected(uiEvents: n_2<UiEvent>): b_2 =
        uiEvents.ofType(SplashEvent.MallSelected::class.java)
            .flatMapSingle { handleContentLoading() }
            .subscribeSafe()

    /**
     * Each retry click reruns the whole loading chain, including the deeplink setup and app-start
     * tracking.
     */
    private fun recreateActivityOnNetworkError(uiEvents: n_2<UiEvent>): b_2 =
        uiEvents.ofType(SplashEvent.RetryButtonClicked::class.java)
            .flatMapSingle { handleContentLoading() }
            .subscribeSafe()

    /*
     * Utils
     */

    private fun showRetryDialog(t: Throwable) {
        view?.showRetryDialog(getNetworkError(t).title, getNetworkError(t).message)
    }

    // generic version that handles mapping and pass a custom action in case of success
    private fun w_2<Response>.onResponse(
        a: () -> Unit = {},
        l: (Response.Error) -> Unit = {},
    ): w_2<Unit> =
        z { e ->
            Response.Error(e)
        }
            .x(R2.a_2.c())
            .j { response ->
                when (response) {
                    is Response.Success -> a()
                    is Response.Error -> l(response)
                    // IgnorableError runs the success action as well, so a failed demographics
                    // refresh still ends in setIdle and routing.
                    Response.IgnorableError -> a()
                }
            }
            .u { Unit }

    private fun w_2<Unit>.refreshGuest(): w_2<Response> =
        o {
            // Only logged-in users refresh the guest; otherwise the incoming value passes through
            // as a success.
            if (interactor.isLoggedIn()) {
                interactor.refreshGuest().mapToResponse()
            } else {
                w_2.t(Response.Success(it))
            }
        }

    private fun w_2<Response>.refreshOrganization(): w_2<Response> =
        o {
            interactor.refreshOrganization()
                .z<Unit>()
                .subscribeOn(o3.a_2.b())
                .mapToResponse()
        }

    private fun w_2<Response>.refreshDynamicDemographics(): w_2<Response> =
        o {
            if (interactor.isLoggedIn()) {
                interactor.refreshDynamicDemographics()
                    .u(o3.a_2.b())
                    .z<Unit>()
                    .mapToResponse()
                    .ignoreError()
            } else {
                w_2.t(Response.Success(Unit))
            }
        }

    private fun <T> w_2<T>.mapToResponse(): w_2<Response> =
        u {
            Response.Success(it)
        }

    /**
     * Turns any error from this step into IgnorableError; only the dynamic demographics refresh
     * uses it, so that step cannot block routing.
     */
    private fun w_2<Response>.ignoreError(): w_2<Response> =
        z { Response.IgnorableError }

    /**
     * The unchecked cast lets callers omit the default only when T is Unit; any other T needs an
     * explicit value.
     */
    private fun <T> n_2<T>.mapToResponse(t: T = Unit as T): w_2<Response> =
        first(t).mapToResponse()

    private fun <T> w_2<T>.handleLoadingError(): w_2<T> =
        h {
            when (getNetworkError(it).httpCode) {
                // Both logout callbacks notify the view, so handleLogoutCompleted runs whether the
                // logout succeeds or fails.
                401 ->
                    // Unauthorized: log out instead of offering a retry
                    interactor.logout(
                        {
                            view?.handleLogoutCompleted()
                        },
                        {
                            view?.handleLogoutCompleted()
                        },
                    )
                else -> {
                    showRetryDialog(it)
                }
            }
        }

    @VisibleForTesting
    fun routeAfterContentLoaded() {
        // Order matters: a required profile upgrade is checked before login state, and only
        // logged-in users reach the demographics check.
        when {
            interactor.shouldUpgradeProfile() -> routing.goToUpgradeProfile()
            !interactor.isLoggedIn() -> routing.redirectBasedOnFirstUse()
            else ->
                interactor.hasUnsetRequiredDemographics()
                    .C(o3.a_2.b())
                    .x(R2.a_2.c())
                    .subscribeSafe {
                        if (it) {
                            routing.goToDynamicDemographics()
                        } else {
                            routing.redirectBasedOnFirstUse()
                        }
                    }
        }
    }

    override fun attachView(view: SplashContract.View?) {
        super.attachView(view)
        // Chains are registered only when both the view and its uiEvents are non-null.
        view?.uiEvents?.let { uiEvents ->
            listOf(
                configSplashScreen(uiEvents),
                expireRowCache(uiEvents),
                noActionsRequiredStart(uiEvents),
                createAnonymousGuestIfNotPresent(uiEvents),
                recreateActivityOnNetworkError(uiEvents),
                redirectToMallSelector(uiEvents),
                onMallSelected(uiEvents),
            ).forEach(::addSubscription)
        }
        // These use cases run on every attachView, even when no chains were registered.
        updateSentryScopeUseCase()
        updatePushBackendsUseCase()
    }

    override fun createInteractor() = SplashContract.Module.interactor()

    override fun createRouting() = SplashContract.Module.routing()
}
