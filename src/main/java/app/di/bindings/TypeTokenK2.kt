/*
 * Type token naming ReportRepository for exact container lookups by type.
 */
package app.di.bindings

import reports.ReportRepository
import org.kodein.di.TypeReference

internal class TypeTokenK2 : TypeReference<ReportRepository>()
