package it.quanolio.shopping.ui.mallselector

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import it.quanolio.shopping.api.model.Mall
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Lists the backend's malls; the one picked is kept in the mall group strategy. */
class MallSelectorActivity : ComponentActivity(), KoinComponent {
    private val quanolioApi: IQuanolioApi by inject()
    private val malls = mutableStateOf(emptyList<Mall>())
    private var subscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Column(Modifier.padding(16.dp)) {
                malls.value.forEach { mall ->
                    Text(mall.name, Modifier.clickable { select(mall) }.padding(vertical = 12.dp))
                }
            }
        }
        subscription = quanolioApi.getMalls().observeOn(AndroidSchedulers.mainThread()).subscribeSafe { malls.value = it }
    }

    override fun onDestroy() {
        subscription?.dispose()
        super.onDestroy()
    }

    fun select(mall: Mall) {
        AppStrategiesFactory.instance.mallGroupStrategy.selectMall(mall.id)
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, MallSelectorActivity::class.java)
    }
}
