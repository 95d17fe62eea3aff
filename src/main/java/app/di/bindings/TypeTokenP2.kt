/*
 * Type token naming rewards.Notifier for exact container lookups by type.
 */
package app.di.bindings

import rewards.Notifier
import org.kodein.di.TypeReference

internal class TypeTokenP2 : TypeReference<Notifier>()
