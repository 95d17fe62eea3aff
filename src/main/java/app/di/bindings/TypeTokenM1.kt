/*
 * Type token naming AcademyDataProvider for exact container lookups by type.
 */
package app.di.bindings

import app.academy.features.AcademyDataProvider
import org.kodein.di.TypeReference

internal class TypeTokenM1 : TypeReference<AcademyDataProvider>()
