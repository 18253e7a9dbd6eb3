package it.quanolio.shopping.util

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun L10n(@StringRes id: Int): String = stringResource(id)
