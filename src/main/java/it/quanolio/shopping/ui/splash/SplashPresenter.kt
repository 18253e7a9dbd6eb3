/*
 * Runs the splash screen's startup logic: on attach it subscribes several independent streams to
 * the view's UI event stream, and each filters for lifecycle or splash events and reacts through
 * the interactor, routing or view. Most paths end in handleContentLoading, which applies a
 * deeplink or push destination, tracks the app start, refreshes guest, organization and dynamic
 * demographics, then marks the view idle and routes. Loading errors either log out (HTTP 401) or
 * show a retry dialog. Retry clicks, mall selection and handled logouts all rerun the same loading
 * chain.
 */
package it.quanolio.shopping.ui.splash

import io.reactivex.disposables.Disposable
import androidx.annotation.VisibleForTesting
import com.mateuszkoslacz.moviper.base.presenter.BaseRxPresenter
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.errors.getNetworkError
import it.quanolio.shopping.domain.common.usecase.IUpdatePushBackendsUseCase
import it.quanolio.shopping.domain.common.usecase.IUpdateSentryScopeUseCase
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SplashPresenter :
    BaseRxPresenter<SplashContract.View, SplashContract.Interactor, SplashContract.Routing>(),
    ViperPresenter<SplashContract.View>,
    KoinComponent {
    /**
     * Resolved lazily through Koin and invoked on every attachView.
     */
    private val updateSentryScopeUseCase: IUpdateSentryScopeUseCase by inject()
    private val updatePushBackendsUseCase: IUpdatePushBackendsUseCase by inject()

    /*
     * Event observers, each one subscribes to some events and handles them
     */

    private fun configSplashScreen(uiEvents: Observable<UiEvent>) =
        uiEvents
            .ofType(ViewLifecycleEvent.AfterOnCreate::class.java)
            .map {
                // Runs on whichever thread delivers the AfterOnCreate event.
                interactor.getSplashScreenConfig()
            }
            .subscribeSafe {
                view?.setSplashScreenConfig(it)
            }

    /**
     * Shares its event and mall filters with noActionsRequiredStart but requires no guest, where
     * that stream requires one. A qualifying event therefore creates a guest here or loads content
     * there.
     */
    private fun createAnonymousGuestIfNotPresent(uiEvents: Observable<UiEvent>) =
        uiEvents
            .filter { it is ViewLifecycleEvent.AfterOnCreate || it is SplashEvent.LogoutHandled }
            .filter { interactor.getMallGroupStrategy().hasSelectedMall() }
            .filter { !interactor.hasGuest() }
            .doOnNext {
                // Any Facebook session is logged out before an anonymous guest replaces the
                // missing one.
                if (interactor.isFacebookProfileLoggedIn()) {
                    interactor.logOutFacebook()
                }
            }
            .flatMapSingle {
                // handleLoadingError only adds a side effect, so a failed creation still
                // propagates as an error after the dialog or logout. In that case updateGuest and
                // the loading chain are skipped.
                interactor.createAnonymousGuest()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .handleLoadingError()
                    .map { interactor.updateGuest(it) }
                    .flatMap { handleContentLoading() }
            }
            .subscribeSafe()

    private fun expireRowCache(uiEvents: Observable<UiEvent>) =
        uiEvents
            .ofType(ViewLifecycleEvent.AfterOnCreate::class.java)
            .subscribeOn(Schedulers.io())
            .subscribeSafe {
                interactor.expireCaches()
            }

    /*
     * Reactive chains
     */

    // refresh, handle loading, redirect based on deeplink
    private fun handleContentLoading(): Single<Unit> =
        Single
            .fromCallable {
                // deeplinkUri wins over quanolioPushData; with neither set, the routing destination
                // is left unchanged.
                view?.appStartData?.let {
                    if (it.deeplinkUri != null) {
                        routing.setDeeplinkDestination(it.deeplinkUri)
                    } else if (it.quanolioPushData != null) {
                        routing.setDeeplinkDestination(it.quanolioPushData)
                    }
                }
                // Yields Unit so the chain is a Single<Unit>, the receiver type refreshGuest
                // expects.
                Unit
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSuccess {
                // Runs on every pass through the chain, including retries and mall selections.
                interactor.trackAppStarted()
            }
            .refreshGuest()
            .refreshOrganization()
            .observeOn(AndroidSchedulers.mainThread())
            .handleLoadingError()
            .refreshDynamicDemographics()
            .observeOn(AndroidSchedulers.mainThread())
            .onResponse({
                // Reached only for Success or IgnorableError. For example, if refreshGuest fails,
                // refreshOrganization is skipped and handleLoadingError shows the dialog.
                // refreshDynamicDemographics is skipped too, and onErrorReturn turns the error
                // into Response.Error, whose default handler does nothing. No idle state and no
                // routing follow.
                view?.setIdle(true)
                routeAfterContentLoaded()
            })

    private fun noActionsRequiredStart(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents
            .filter { it is ViewLifecycleEvent.AfterOnCreate || it is SplashEvent.LogoutHandled }
            .filter { interactor.getMallGroupStrategy().hasSelectedMall() }
            .filter { interactor.hasGuest() }
            .flatMapSingle {
                handleContentLoading()
            }
            .subscribeSafe()

    /**
     * Acts only when no mall is selected and malls can be listed. With neither, AfterOnCreate
     * triggers only the config and cache streams.
     */
    private fun redirectToMallSelector(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents
            .ofType(ViewLifecycleEvent.AfterOnCreate::class.java)
            .map {
                interactor.getMallGroupStrategy()
            }
            .filter { !it.hasSelectedMall() && it.canListMalls() }
            .subscribeSafe {
                routing.goToMallSelector()
            }

    private fun onMallSelected(uiEvents: Observable<UiEvent>): Disposable =
        uiEvents.ofType(SplashEvent.MallSelected::class.java)
            .flatMapSingle { handleContentLoading() }
            .subscribeSafe()

    /**
     * Reruns the whole loading chain, including deeplink routing and app-start tracking.
     */
    private fun recreateActivityOnNetworkError(uiEvents: Observable<UiEvent>): Disposable =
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
    private fun Single<Response>.onResponse(
        onSuccess: () -> Unit = {},
        onError: (Response.Error) -> Unit = {},
    ): Single<Unit> =
        onErrorReturn { e ->
            Response.Error(e)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { response ->
                when (response) {
                    is Response.Success -> onSuccess()
                    is Response.Error -> onError(response)
                    // Treated like success, so a swallowed demographics failure still lets routing
                    // proceed.
                    Response.IgnorableError -> onSuccess()
                }
            }
            .map { Unit }

    /**
     * A logged-out user skips the network call; the upstream Unit is passed on as a Success.
     */
    private fun Single<Unit>.refreshGuest(): Single<Response> =
        flatMap {
            if (interactor.isLoggedIn()) {
                interactor.refreshGuest().mapToResponse()
            } else {
                Single.just(Response.Success(it))
            }
        }

    /**
     * Runs whatever Response arrives from upstream, though an upstream error skips this flatMap
     * entirely.
     */
    private fun Single<Response>.refreshOrganization(): Single<Response> =
        flatMap {
            interactor.refreshOrganization()
                .toObservable<Unit>()
                .subscribeOn(Schedulers.io())
                .mapToResponse()
        }

    /**
     * Failures here become IgnorableError, so they never block routing or trigger
     * handleLoadingError. That is why this step comes after the error handler.
     */
    private fun Single<Response>.refreshDynamicDemographics(): Single<Response> =
        flatMap {
            if (interactor.isLoggedIn()) {
                interactor.refreshDynamicDemographics()
                    .subscribeOn(Schedulers.io())
                    .toObservable<Unit>()
                    .mapToResponse()
                    .ignoreError()
            } else {
                Single.just(Response.Success(Unit))
            }
        }

    private fun <T> Single<T>.mapToResponse(): Single<Response> =
        map {
            Response.Success(it)
        }

    private fun Single<Response>.ignoreError(): Single<Response> =
        onErrorReturn { Response.IgnorableError }

    /**
     * The source built with toObservable<Unit>() completes without emitting, so first() returns
     * the default Unit. The cast is unchecked, and Unit is the only default any caller here relies
     * on.
     */
    private fun <T> Observable<T>.mapToResponse(defaultItem: T = Unit as T): Single<Response> =
        first(defaultItem).mapToResponse()

    private fun <T> Single<T>.handleLoadingError(): Single<T> =
        doOnError {
            // A 401 means the session is unusable, so a retry dialog would not help.
            when (getNetworkError(it).httpCode) {
                401 ->
                    // Unauthorized: log out instead of offering a retry
                    interactor.logout(
                        {
                            // The success and failure callbacks both notify the view, so the
                            // logout flow continues either way.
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
        // Branch order matters: a required profile upgrade wins even for logged-out users. The
        // demographics check is the only asynchronous branch.
        when {
            interactor.shouldUpgradeProfile() -> routing.goToUpgradeProfile()
            !interactor.isLoggedIn() -> routing.redirectBasedOnFirstUse()
            else ->
                interactor.hasUnsetRequiredDemographics()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeSafe {
                        // True means required demographics are still unset, so the user must fill
                        // them before the normal redirect.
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
        // All streams share the same uiEvents source and are registered through addSubscription.
        // If the view or its uiEvents is null, no stream is set up, but the two use cases below
        // still run.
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
        // Runs on each attach, independently of any UI event.
        updateSentryScopeUseCase()
        updatePushBackendsUseCase()
    }

    /**
     * Interactor and routing both come from SplashContract.Module.
     */
    override fun createInteractor() = SplashContract.Module.interactor()

    override fun createRouting() = SplashContract.Module.routing()
}
