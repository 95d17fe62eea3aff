/*
 * Handler2 that maps a String to an Observable of Boolean and Float pairs.
 */
package ui.handlers

import io.reactivex.Observable

import kotlin.Pair

interface ObservePreviewStatusUseCase : Handler2<String, Observable<Pair<Boolean, Float>>>
