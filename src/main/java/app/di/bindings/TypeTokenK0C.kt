/*
 * Type token for logging.Logger, ProviderFactoryK0's third constructor argument.
 */
package app.di.bindings

import logging.Logger
import org.kodein.di.TypeReference

internal class TypeTokenK0C : TypeReference<Logger>()
