package app.di.bindings

import allavik.AllaVikPackSource
import org.kodein.di.TypeReference

/**
 * Type token for AllaVikPackSource, so the lookup can name this exact type.
 */
internal class TypeTokenN1 : TypeReference<AllaVikPackSource>()
