/*
 * Type token for ConfigHelper; SingletonFactoryL casts the result to PromoEventListener.
 */
package app.di.bindings

import app.loading.ConfigHelper
import org.kodein.di.TypeReference

internal class TypeTokenLA : TypeReference<ConfigHelper>()
