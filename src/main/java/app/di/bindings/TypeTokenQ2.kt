/*
 * Type token naming Sync for exact container lookups by type.
 */
package app.di.bindings

import sync.Sync
import org.kodein.di.TypeReference

internal class TypeTokenQ2 : TypeReference<Sync>()
