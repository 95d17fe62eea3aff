/*
 * Handler2 taking Unit and returning a Completable, for use cases without parameters.
 */
package ui.handlers

import io.reactivex.Completable

interface CompletableUseCase : Handler2<Unit, Completable>
