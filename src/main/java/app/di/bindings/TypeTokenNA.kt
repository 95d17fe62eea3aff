/*
 * Type token for Purchaser, SingletonFactoryN's first constructor argument.
 */
package app.di.bindings

import app.pack.store.Purchaser
import org.kodein.di.TypeReference

internal class TypeTokenNA : TypeReference<Purchaser>()
