/*
 * Gathers the app's fixed strategy objects: trackers, the tracking region, notification
 * strategies, the mall group strategy and the splash settings. One instance lives in Koin.
 */
package it.quanolio.shopping.factory

import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.mallgroup.MallGroupStrategy
import it.quanolio.shopping.factory.strategies.push.*
import it.quanolio.shopping.factory.strategies.splash.SplashScreenConfig
import it.quanolio.shopping.factory.strategies.tracking.*
import org.koin.core.component.*

class AppStrategiesFactory {
    val trackingStrategy: List<TrackingStrategy> = listOf(FirebaseTracking(), FacebookTracking())
    // Fixed uuid with a null major.
    val trackingRegion = TrackingRegion("f7826da6-4fa2-4e98-8024-bc5b71e0893e", null)
    val notificationStrategies: List<NotificationStrategy> = listOf(QuanolioPush())
    val mallGroupStrategy = MallGroupStrategy()
    val splashScreenConfig = SplashScreenConfig(R.color.splash_background, R.string.app_name)

    // Every read of instance looks the factory up in Koin, so it returns the single from appModule
    // and works only after Koin has started.
    companion object : KoinComponent {
        val instance: AppStrategiesFactory
            get() = get()
    }
}
