package it.quanolio.shopping.ui.plain

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.IntentCompat

/** A plain screen for a place that the splash routes to: its title and the destination it was given. */
class PlainScreenActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val destination = IntentCompat.getParcelableExtra(intent, DESTINATION_KEY, Parcelable::class.java)
        setContent {
            Column(Modifier.padding(16.dp)) {
                Text(intent.getStringExtra(TITLE_KEY).orEmpty())
                destination?.let { Text(it.toString()) }
            }
        }
    }

    companion object {
        const val TITLE_KEY = "title"
        const val DESTINATION_KEY = "destination"

        fun newIntent(context: Context, title: String, destination: Parcelable?) =
            Intent(context, PlainScreenActivity::class.java)
                .putExtra(TITLE_KEY, title)
                .putExtra(DESTINATION_KEY, destination)
    }
}
