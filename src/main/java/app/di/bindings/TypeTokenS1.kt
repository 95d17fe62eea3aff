/*
 * Type token naming ScheduleSource for exact container lookups by type.
 */
package app.di.bindings

import scheduling.ScheduleSource
import org.kodein.di.TypeReference

internal class TypeTokenS1 : TypeReference<ScheduleSource>()
