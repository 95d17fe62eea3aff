/*
 * Type token naming AppsFlyerConfigProvider for exact container lookups by type.
 */
package app.di.bindings

import app.appsflyer.AppsFlyerConfigProvider
import org.kodein.di.TypeReference

internal class TypeTokenN2 : TypeReference<AppsFlyerConfigProvider>()
