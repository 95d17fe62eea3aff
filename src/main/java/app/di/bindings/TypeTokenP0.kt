/*
 * Type token naming Http for exact container lookups by type.
 */
package app.di.bindings

import networking.Http
import org.kodein.di.TypeReference

internal class TypeTokenP0 : TypeReference<Http>()
