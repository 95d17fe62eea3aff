/*
 * Type token naming Analyst for exact container lookups by type.
 */
package app.di.bindings

import analytics.Analyst
import org.kodein.di.TypeReference

internal class TypeTokenK1 : TypeReference<Analyst>()
