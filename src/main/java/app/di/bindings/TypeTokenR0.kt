/*
 * Type token naming CompositeInterceptor for exact container lookups by type.
 */
package app.di.bindings

import interceptors.CompositeInterceptor
import org.kodein.di.TypeReference

internal class TypeTokenR0 : TypeReference<CompositeInterceptor>()
