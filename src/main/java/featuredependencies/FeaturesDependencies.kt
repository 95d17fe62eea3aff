package featuredependencies

import app.di5.ComponentProvider
import converters.ValueConverter

/**
 * What the features module parses with: the app component and the value converters by class.
 */
interface FeaturesDependencies : ComponentProvider {
    val parsers: Map<Class<out Any>, ValueConverter<out Any>>
}
