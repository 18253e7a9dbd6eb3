package it.quanolio.shopping.factory

import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.mallgroup.MallGroupStrategy
import it.quanolio.shopping.factory.strategies.push.NotificationStrategy
import it.quanolio.shopping.factory.strategies.push.QuanolioPush
import it.quanolio.shopping.factory.strategies.splash.SplashScreenConfig
import it.quanolio.shopping.factory.strategies.tracking.FacebookTracking
import it.quanolio.shopping.factory.strategies.tracking.FirebaseTracking
import it.quanolio.shopping.factory.strategies.tracking.TrackingRegion
import it.quanolio.shopping.factory.strategies.tracking.TrackingStrategy
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The strategies of this app's build. */
class AppStrategiesFactory {
    val trackingStrategy: List<TrackingStrategy> = listOf(FirebaseTracking(), FacebookTracking())
    val trackingRegion = TrackingRegion("f7826da6-4fa2-4e98-8024-bc5b71e0893e", null)
    val notificationStrategies: List<NotificationStrategy> = listOf(QuanolioPush())
    val mallGroupStrategy = MallGroupStrategy()
    val splashScreenConfig = SplashScreenConfig(R.color.splash_background, R.string.app_name)

    /** One factory for each start of the app's Koin graph. */
    companion object : KoinComponent {
        val instance: AppStrategiesFactory
            get() = get()
    }
}
