/*
 * Type token naming ResultReader for exact container lookups by type.
 */
package app.di.bindings

import results.ResultReader
import org.kodein.di.TypeReference

internal class TypeTokenI1 : TypeReference<ResultReader>()
