/*
 * Success screen after a QR action that shows the single message passed through its intent.
 */
package it.quanolio.shopping.ui.celebration.screen

import android.app.Activity
import android.content.*
import android.os.Bundle
import android.widget.TextView

class QrSuccessScreenActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no message extra, the TextView is left empty.
        setContentView(TextView(this).apply { text = intent.getStringExtra(MESSAGE_KEY) })
    }

    companion object {
        private const val MESSAGE_KEY = "message"

        fun newIntent(context: Context, message: String) =
            Intent(context, QrSuccessScreenActivity::class.java).putExtra(MESSAGE_KEY, message)
    }
}
