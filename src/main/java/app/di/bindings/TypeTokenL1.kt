/*
 * Type token naming ReportSource for exact container lookups by type.
 */
package app.di.bindings

import reports.ReportSource
import org.kodein.di.TypeReference

internal class TypeTokenL1 : TypeReference<ReportSource>()
