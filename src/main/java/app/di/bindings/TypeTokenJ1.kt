/*
 * Type token naming PromoUrlSource for exact container lookups by type.
 */
package app.di.bindings

import app.content.provider.PromoUrlSource
import org.kodein.di.TypeReference

internal class TypeTokenJ1 : TypeReference<PromoUrlSource>()
