/*
 * Declares the exit dialog component as an RxJava CompletableSource.
 */
package app.exitdialog

import io.reactivex.CompletableSource

interface ExitDialogComponent : CompletableSource
