/*
 * Type token naming scheduling.Scheduler for exact container lookups by type.
 */
package app.di.bindings

import scheduling.Scheduler
import org.kodein.di.TypeReference

internal class TypeTokenS2 : TypeReference<Scheduler>()
