/*
 * Type token naming SyncSource for exact container lookups by type.
 */
package app.di.bindings

import sync.SyncSource
import org.kodein.di.TypeReference

internal class TypeTokenQ1 : TypeReference<SyncSource>()
