/*
 * Type token for PackStore, SingletonFactoryN's second constructor argument.
 */
package app.di.bindings

import app.pack.store.PackStore
import org.kodein.di.TypeReference

internal class TypeTokenNB : TypeReference<PackStore>()
