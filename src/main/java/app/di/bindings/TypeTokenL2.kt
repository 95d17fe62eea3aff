/*
 * Type token naming AcademyFeatureRepository for exact container lookups by type.
 */
package app.di.bindings

import app.academy.features.AcademyFeatureRepository
import org.kodein.di.TypeReference

internal class TypeTokenL2 : TypeReference<AcademyFeatureRepository>()
