package it.quanolio.shopping.ui.receipt

import androidx.compose.runtime.Composable

import it.quanolio.shopping.api.model.receipt.IncompleteScan

import java.util.Calendar

/** Shared composable lambdas of the scan info view. */
object ComposableSingletonsProvideScanInfoViewKt {
    // Sample scan info view with a placeholder scan and no items
    internal val scanInfoPreview: @Composable () -> Unit = {
        ProvideScanInfoView(
            IncompleteScan(
                1,
                1,
                Calendar.getInstance().time,
                10f
            ),
            emptyList(),
            {}
        )
    }
}
