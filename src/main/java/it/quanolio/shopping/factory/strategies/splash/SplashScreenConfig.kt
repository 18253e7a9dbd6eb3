package it.quanolio.shopping.factory.strategies.splash

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

data class SplashScreenConfig(@ColorRes val backgroundColor: Int, @StringRes val title: Int)
