/*
 * Lists the malls from the API by name and saves the one that is tapped. The call runs on the io
 * scheduler set by the call adapter, and results come back to the main thread before the list is
 * built. A tap stores the mall id through the mall group strategy, then returns RESULT_OK and
 * closes.
 */
package it.quanolio.shopping.ui.mallselector

import android.app.Activity
import android.content.*
import android.os.Bundle
import android.widget.*
import io.reactivex.android.schedulers.AndroidSchedulers
import it.quanolio.shopping.api.model.Mall
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.*

class MallSelectorActivity : Activity(), KoinComponent {
    private val quanolioApi: IQuanolioApi by inject()
    lateinit var list: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = ListView(this)
        setContentView(list)
        quanolioApi.getMalls().observeOn(AndroidSchedulers.mainThread()).subscribeSafe { malls ->
            list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, malls.map { it.name })
            // The tapped position indexes the same list the adapter was built from, so position
            // and mall match.
            list.setOnItemClickListener { _, _, position, _ -> select(malls[position]) }
        }
    }

    private fun select(mall: Mall) {
        AppStrategiesFactory.instance.mallGroupStrategy.selectMall(mall.id)
        // The result carries no data. The caller finds the choice in storage through the mall
        // group strategy.
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, MallSelectorActivity::class.java)
    }
}
