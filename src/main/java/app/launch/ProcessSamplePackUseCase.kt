package app.launch

import an.b_2
import ui.handlers.Handler2
import app.pack.loader.PlayPackUseCase
import app.pack.loader.SamplePackToPackUseCase
import app.preferences2.AppPreferences
import kotlin.Unit

/**
 * Exposes its collaborators as public properties and handles Unit input, yielding b_2.
 */
class ProcessSamplePackUseCase(
    val appSharedPreferences: AppPreferences,
    val getPackUseCase: SamplePackToPackUseCase,
    val processPackUseCase: PlayPackUseCase,
) : Handler2<Unit, b_2>
