/*
 * Type token capturing PackViewModel, used by Kodein dependency injection bindings.
 */
package modules

import org.kodein.di.TypeReference
import pads.loops.dj.make.music.beat.common.presentation.adapter.holder.PackViewModel

internal class PackAdapterModule : TypeReference<PackViewModel>()
