/*
 * Provides two composable lambdas for the receipt scanner screen: a column with two centred texts
 * for a dialog body, and a check icon for a confirm button. The heading resolves its text from a
 * named R.string constant. The description and the icon label are looked up by plain integer
 * resource ids instead.
 */
package it.quanolio.shopping.ui.receipt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.theme.black
import it.quanolio.shopping.util.L10n

/** Shared composable lambdas of the receipt scanner screen. */
object ComposableSingletonsReceiptScannerActivityKt {
    // Heading and description shown in the receipt scanner dialog
    internal val dialogText: @Composable () -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Bold heading with 21 dp of top padding. Its align call overrides the Column's Start
            // alignment, but only for this child.
            val heading = L10n(R.string.receipt_permission_request_heading)
            Text(
                text = heading,
                modifier = Modifier.align(Alignment.CenterHorizontally)
                    .padding(top = 21.dp),
                color = black,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // The description id is a plain integer rather than an R.string constant, so it must
            // stay in step with the generated resource ids.
            val description = L10n(2131951936)
            // Centred like the heading, with 21 dp of padding at the sides and bottom but none on
            // top, so the description sits directly under the heading.
            val modifier = Modifier.align(Alignment.CenterHorizontally)
                .padding(
                    start = 21.dp,
                    end = 21.dp,
                    bottom = 21.dp
                )
            Text(
                text = description,
                modifier = modifier,
                color = black,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
        }
    }

    // Check icon used as a confirm button content
    internal val checkIcon: @Composable () -> Unit = {
        val contentDescription = stringResource(id = 2131952155)
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = contentDescription
        )
    }
}
