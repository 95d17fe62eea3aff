package app.di5

/**
 * Gives code that needs SDK dependencies access to the AppComponent.
 */
interface ComponentProvider {
    fun appComponent(): AppComponent = parent

    /*
     * The same component under the names other providers give it; each hands over to the other,
     * so a provider overrides one of them.
     */
    val parent: AppComponent get() = appComponent()

    val component: AppComponent get() = appComponent()

    val appComponent: AppComponent get() = appComponent()
}
