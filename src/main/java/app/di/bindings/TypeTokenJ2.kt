/*
 * Type token naming PromoUrlRepository for exact container lookups by type.
 */
package app.di.bindings

import app.content.provider.PromoUrlRepository
import org.kodein.di.TypeReference

internal class TypeTokenJ2 : TypeReference<PromoUrlRepository>()
