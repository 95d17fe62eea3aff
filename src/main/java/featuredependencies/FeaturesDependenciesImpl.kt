package featuredependencies

import app.di5.AppComponent
import converters.ValueConverter

class FeaturesDependenciesImpl(
    private val upper: AppComponent,
    override val parsers: Map<Class<out Any>, ValueConverter<out Any>>
) : FeaturesDependencies {
    override fun appComponent(): AppComponent = upper
}
