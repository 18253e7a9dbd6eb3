package it.quanolio.shopping.ui.splash

import android.app.Activity
import android.net.Uri
import android.os.Parcelable
import androidx.annotation.StringRes
import com.mateuszkoslacz.moviper.base.routing.BaseRouting
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.push.QuanolioPushData
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.ui.mallselector.MallSelectorActivity
import it.quanolio.shopping.ui.plain.PlainScreenActivity
import org.koin.core.component.*

class SplashRouting : BaseRouting<Activity>(), SplashContract.Routing, KoinComponent {
    private val storageManager: IStorageManager by inject()
    private var destination: Parcelable? = null

    override fun setDeeplinkDestination(deeplinkUri: Uri) {
        destination = deeplinkUri
    }

    override fun setDeeplinkDestination(quanolioPushData: QuanolioPushData) {
        destination = quanolioPushData
    }

    override fun goToMallSelector() {
        relatedContext?.run { startActivityForResult(MallSelectorActivity.newIntent(this), MALL_SELECTOR_REQUEST) }
    }

    override fun goToUpgradeProfile() = open(R.string.upgrade_profile_screen_title)

    override fun goToDynamicDemographics() = open(R.string.dynamic_demographics_screen_title)

    override fun redirectBasedOnFirstUse() {
        val firstUse = !storageManager.getBoolean(FIRST_USE_DONE_KEY, false)
        storageManager.saveBoolean(FIRST_USE_DONE_KEY, true)
        open(if (firstUse) R.string.first_use_screen_title else R.string.home_screen_title)
    }

    private fun open(@StringRes title: Int) {
        relatedContext?.run {
            startActivity(PlainScreenActivity.newIntent(this, getString(title), destination))
            finish()
        }
    }

    companion object {
        const val MALL_SELECTOR_REQUEST = 7001
        private const val FIRST_USE_DONE_KEY = "first_use_done"
    }
}
