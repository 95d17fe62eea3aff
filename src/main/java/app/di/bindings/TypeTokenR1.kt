/*
 * Type token naming TutorialStateSource for exact container lookups by type.
 */
package app.di.bindings

import app.tutorial2.TutorialStateSource
import org.kodein.di.TypeReference

internal class TypeTokenR1 : TypeReference<TutorialStateSource>()
