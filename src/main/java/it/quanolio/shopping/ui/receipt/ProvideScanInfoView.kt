package it.quanolio.shopping.ui.receipt

import androidx.compose.foundation.layout.*
import androidx.compose.material.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.receipt.IncompleteScan
import it.quanolio.shopping.util.L10n
import java.text.DateFormat
import java.util.Locale

@Composable
fun ProvideScanInfoView(scan: IncompleteScan, items: List<String>, onClick: () -> Unit) {
    Column(Modifier.padding(16.dp)) {
        Text(L10n(R.string.provide_scan_info_heading), fontWeight = FontWeight.Bold)
        Text(DateFormat.getDateInstance(DateFormat.MEDIUM).format(scan.date))
        Text(String.format(Locale.US, "%.2f", scan.amount))
        items.forEach { Text(it) }
        Button(onClick = onClick) { Text(L10n(R.string.provide_scan_info_button)) }
    }
}
