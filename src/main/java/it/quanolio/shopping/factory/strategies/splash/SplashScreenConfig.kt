package it.quanolio.shopping.factory.strategies.splash

import androidx.annotation.*

data class SplashScreenConfig(@ColorRes val backgroundColor: Int, @StringRes val title: Int)
