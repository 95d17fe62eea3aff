/*
 * Type token capturing PackCoverLoader, used by Kodein dependency injection bindings.
 */
package modules

import app.imageloading.PackCoverLoader
import org.kodein.di.TypeReference

internal class ViewModelModule : TypeReference<PackCoverLoader>()
