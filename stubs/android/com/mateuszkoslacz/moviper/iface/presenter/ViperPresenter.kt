// Stand-in for the Moviper library (not served by any registry): only the members this app calls.
package com.mateuszkoslacz.moviper.iface.presenter

interface ViperPresenter<V : Any> {
    fun attachView(view: V?)
    fun detachView()
}
