/*
 * Type token naming TutorialFeatureChecker for exact container lookups by type.
 */
package app.di.bindings

import app.tutorial2.TutorialFeatureChecker
import org.kodein.di.TypeReference

internal class TypeTokenR2 : TypeReference<TutorialFeatureChecker>()
