/*
 * Publishes the bindings from ModuleDefinition as a Kodein module named "exoPlayerModule".
 */
package app.exoplayer

import org.kodein.di.Kodein
import di.ModuleBase

object ExoPlayerModule : ModuleBase() {
	override val module: Kodein.Module = Kodein.Module("exoPlayerModule", init = ModuleDefinition)
}
