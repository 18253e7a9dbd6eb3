package it.quanolio.shopping.util

import io.reactivex.*
import io.reactivex.disposables.Disposable

fun <T : Any> Observable<T>.subscribeSafe(onNext: (T) -> Unit = {}): Disposable =
    subscribe(onNext, QuanolioSentry::captureException)

fun <T : Any> Single<T>.subscribeSafe(onSuccess: (T) -> Unit = {}): Disposable =
    subscribe(onSuccess, QuanolioSentry::captureException)
