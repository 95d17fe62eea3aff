/*
 * Type token naming ResultWriter for exact container lookups by type.
 */
package app.di.bindings

import results.ResultWriter
import org.kodein.di.TypeReference

internal class TypeTokenI2 : TypeReference<ResultWriter>()
