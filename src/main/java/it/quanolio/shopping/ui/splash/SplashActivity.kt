package it.quanolio.shopping.ui.splash

import android.app.*
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.IntentCompat
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.push.*
import it.quanolio.shopping.factory.strategies.splash.SplashScreenConfig
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent

class SplashActivity : Activity(), SplashContract.View {
    private val events = PublishSubject.create<UiEvent>()
    private val presenter = SplashPresenter()
    var isIdle = false
        private set

    override val uiEvents = events

    override val appStartData
        get() = AppStartData(
            intent.data,
            IntentCompat.getParcelableExtra(intent, QuanolioPush.QUANOLIO_PUSH_DATA_KEY, QuanolioPushData::class.java)
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
        events.onNext(ViewLifecycleEvent.AfterOnCreate)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SplashRouting.MALL_SELECTOR_REQUEST && resultCode == RESULT_OK) {
            events.onNext(SplashEvent.MallSelected)
        }
    }

    override fun setSplashScreenConfig(config: SplashScreenConfig) {
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            setText(config.title)
            setBackgroundColor(getColor(config.backgroundColor))
        })
    }

    override fun showRetryDialog(title: String, message: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.retry) { _, _ -> events.onNext(SplashEvent.RetryButtonClicked) }
            .show()
    }

    override fun handleLogoutCompleted() = events.onNext(SplashEvent.LogoutHandled)

    override fun setIdle(idle: Boolean) {
        isIdle = idle
    }
}
