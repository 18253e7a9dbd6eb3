// Stand-in for the Moviper library (not served by any registry): only the members this app calls.
package com.mateuszkoslacz.moviper.base.presenter

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRouting
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import io.reactivex.disposables.*

/**
 * Holds the view, an interactor and a routing made on first use, and the subscriptions that end
 * on detach. A view that is an Activity is handed to the routing.
 */
abstract class BaseRxPresenter<V : Any, I : Any, R : Any> : ViperPresenter<V> {
    var view: V? = null
        private set
    val interactor: I by lazy { createInteractor() }
    val routing: R by lazy { createRouting() }
    private val subscriptions = CompositeDisposable()

    override fun attachView(view: V?) {
        this.view = view
        if (view is Activity) (routing as? BaseRouting<*>)?.attach(view)
    }

    override fun detachView() {
        subscriptions.clear()
        (routing as? BaseRouting<*>)?.detach()
        view = null
    }

    fun addSubscription(subscription: Disposable) {
        subscriptions.add(subscription)
    }

    abstract fun createInteractor(): I

    abstract fun createRouting(): R
}
