package it.quanolio.shopping.ui.splash

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.push.QuanolioPush
import it.quanolio.shopping.factory.strategies.push.QuanolioPushData
import it.quanolio.shopping.factory.strategies.splash.SplashScreenConfig
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent

class SplashActivity : ComponentActivity(), SplashContract.View {
    private val events = PublishSubject.create<UiEvent>()
    private val presenter = SplashPresenter()
    private var config by mutableStateOf<SplashScreenConfig?>(null)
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
        setContent {
            config?.let {
                Box(Modifier.fillMaxSize().background(Color(ContextCompat.getColor(this, it.backgroundColor)))) {
                    Text(stringResource(it.title), Modifier.align(Alignment.Center))
                }
            }
        }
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
        this.config = config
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
