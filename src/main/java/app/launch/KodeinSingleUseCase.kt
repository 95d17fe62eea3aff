package app.launch

import io.reactivex.Single
import kotlin.Unit
import ui.handlers.Handler2
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

/**
 * Base for Unit-input handlers yielding Single<Boolean>, with dependencies resolved from kodein.
 */
abstract class KodeinSingleUseCase(
    override val kodein: Kodein
) : Handler2<Unit, Single<Boolean>>, KodeinAware
