/*
 * Type token naming PromoResources for exact container lookups by type.
 */
package app.di.bindings

import config.features.PromoResources
import org.kodein.di.TypeReference

internal class TypeTokenO2 : TypeReference<PromoResources>()
