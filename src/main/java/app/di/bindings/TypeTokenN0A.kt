/*
 * Type token for ConfigHelper, passed by ProviderFactoryN0 into diagnostics.Logger.
 */
package app.di.bindings

import app.loading.ConfigHelper
import org.kodein.di.TypeReference

internal class TypeTokenN0A : TypeReference<ConfigHelper>()
