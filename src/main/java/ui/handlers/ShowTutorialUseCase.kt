/*
 * Handler2 with Unit input and a Completable result that carries no value.
 */
package ui.handlers

import io.reactivex.Completable

interface ShowTutorialUseCase : Handler2<Unit, Completable>
