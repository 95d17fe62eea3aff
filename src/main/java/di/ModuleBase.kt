package di

import org.kodein.di.Kodein

/**
 * Base of the app's Kodein modules. A module gives its bindings under one of these names; each
 * name hands over to the next, round to the first, so the one a module overrides answers for all.
 */
abstract class ModuleBase {

    open val module: Kodein.Module get() = definition

    open val definition: Kodein.Module get() = appModule

    open val appModule: Kodein.Module get() = moduleDefinition

    open val moduleDefinition: Kodein.Module get() = recordingModule

    open val recordingModule: Kodein.Module get() = diModule

    open val diModule: Kodein.Module get() = module

    val instance: Kodein.Module get() = module

    fun create(): Kodein.Module = module
}
