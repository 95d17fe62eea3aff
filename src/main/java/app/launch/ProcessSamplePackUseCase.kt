package app.launch

import io.reactivex.Completable
import ui.handlers.Handler2
import app.pack.loader.PlayPackUseCase
import app.pack.loader.SamplePackToPackUseCase
import app.preferences2.AppPreferences
import kotlin.Unit

/**
 * Exposes its collaborators as public properties and handles Unit input, yielding a Completable.
 */
class ProcessSamplePackUseCase(
    val appSharedPreferences: AppPreferences,
    val getPackUseCase: SamplePackToPackUseCase,
    val processPackUseCase: PlayPackUseCase,
) : Handler2<Unit, Completable>
