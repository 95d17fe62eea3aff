/*
 * Handler2 with Unit input whose Completable result carries no value.
 */
package ui.handlers

import io.reactivex.Completable

interface HideTutorialUseCase : Handler2<Unit, Completable>
