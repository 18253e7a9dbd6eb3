/*
 * Starts the app. It keeps the application Context for code outside Koin, starts Koin with the
 * tracker module and appModule, then initializes the Facebook SDK, the aggregate tracker and every
 * notification strategy, in that order.
 */
package it.quanolio.shopping

import android.app.Application
import android.content.Context
import com.facebook.FacebookSdk
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.tracking.*
import org.koin.core.context.startKoin
import org.koin.java.KoinJavaComponent.get

class QuanolioApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = this
        // Koin must be running before the two lookups below, because both resolve through it.
        startKoin { modules(aggregateTrackerModule, appModule(this@QuanolioApplication)) }
        // Library manifests are not merged into this app's, so Facebook's own start-up does not run.
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        get<IAggregateTracker>(IAggregateTracker::class.java).initialize()
        AppStrategiesFactory.instance.notificationStrategies.forEach { it.init() }
    }

    companion object {
        /**
         * Set as the first step of onCreate. Reading it before then throws, because it is
         * lateinit.
         */
        lateinit var appContext: Context
            private set
    }
}
