/*
 * Type token naming AppsFlyerConfigSource for exact container lookups by type.
 */
package app.di.bindings

import app.appsflyer.AppsFlyerConfigSource
import org.kodein.di.TypeReference

internal class TypeTokenO1 : TypeReference<AppsFlyerConfigSource>()
