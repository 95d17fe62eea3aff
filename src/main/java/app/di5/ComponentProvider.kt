package app.di5

/**
 * Gives code that needs SDK dependencies access to the AppComponent.
 */
interface ComponentProvider {
    fun appComponent(): AppComponent
}
