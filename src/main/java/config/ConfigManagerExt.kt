package config

import app.deviceinfo.AppInfoResolver
import module.pipeline.ModuleData
import module.pipeline.ModulesPipe
import module.pipeline.PipeModule

/*
 * The names the config manager reads its parts by.
 */

internal val AppInfoResolver.appVersion: String get() = versionName

/** Adds the next module of the pipe, which takes the previous one's output. */
internal fun <O, O2> ModulesPipe.Builder<O>.addModule(module: PipeModule<O, O2, *>): ModulesPipe.Builder<O2> = withModule(module)

internal val ModuleData<*>.response: com.dradario.custompromos.ConfigResponse get() = getConfig()
