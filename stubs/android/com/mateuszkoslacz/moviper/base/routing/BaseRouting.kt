// Stand-in for the Moviper library (not served by any registry): only the members this app calls.
package com.mateuszkoslacz.moviper.base.routing

import android.app.Activity

abstract class BaseRouting<A : Activity> {
    var relatedContext: A? = null
        private set

    @Suppress("UNCHECKED_CAST")
    fun attach(activity: Activity) {
        relatedContext = activity as A
    }

    fun detach() {
        relatedContext = null
    }
}
