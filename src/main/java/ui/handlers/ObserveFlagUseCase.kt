/*
 * Handler2 with Unit input that returns an Observable stream of Boolean values.
 */
package ui.handlers

import io.reactivex.Observable

interface ObserveFlagUseCase : Handler2<Unit, Observable<Boolean>>
