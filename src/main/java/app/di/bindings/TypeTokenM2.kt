package app.di.bindings

import allavik.AllaVikPackRepository
import org.kodein.di.TypeReference

/**
 * Type token for AllaVikPackRepository, so the lookup can name this exact type.
 */
internal class TypeTokenM2 : TypeReference<AllaVikPackRepository>()
