/*
 * Passes the given app component and converter map to the features module through
 * FeaturesDependencies.
 */
package featuredependencies

import app.di5.AppComponent
import converters.ValueConverter

class FeaturesDependenciesImpl(
    appComponent: AppComponent,
    override val parsers: Map<Class<out Any>, ValueConverter<out Any>>
) : FeaturesDependencies {
    private val upper = appComponent

    override fun appComponent(): AppComponent = upper
}
