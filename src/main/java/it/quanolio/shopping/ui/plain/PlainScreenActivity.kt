/*
 * Plain screen that shows a title and, below it, the text form of an optional parcelable
 * destination, both taken from its launch intent.
 */
package it.quanolio.shopping.ui.plain

import androidx.activity.ComponentActivity
import android.content.*
import android.os.*
import android.widget.TextView
import androidx.core.content.IntentCompat

class PlainScreenActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val destination = IntentCompat.getParcelableExtra(intent, DESTINATION_KEY, Parcelable::class.java)
        // listOfNotNull drops a missing title or destination. joinToString writes the destination
        // through its toString.
        setContentView(TextView(this).apply { text = listOfNotNull(intent.getStringExtra(TITLE_KEY), destination).joinToString("\n") })
    }

    companion object {
        const val TITLE_KEY = "title"
        const val DESTINATION_KEY = "destination"

        /**
         * A null destination is stored as a null extra, which onCreate reads back as no
         * destination.
         */
        fun newIntent(context: Context, title: String, destination: Parcelable?) =
            Intent(context, PlainScreenActivity::class.java).putExtra(TITLE_KEY, title).putExtra(DESTINATION_KEY, destination)
    }
}
