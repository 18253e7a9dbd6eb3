package it.quanolio.shopping.ui.celebration.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Celebrates a scanned QR code with its message. */
class QrSuccessScreenActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { Text(intent.getStringExtra(MESSAGE_KEY).orEmpty(), Modifier.padding(16.dp)) }
    }

    companion object {
        private const val MESSAGE_KEY = "message"

        fun newIntent(context: Context, message: String) =
            Intent(context, QrSuccessScreenActivity::class.java).putExtra(MESSAGE_KEY, message)
    }
}
