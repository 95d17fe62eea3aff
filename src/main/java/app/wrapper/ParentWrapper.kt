/*
 * Exposes a given AppComponent as the parent of a ComponentProvider.
 */
package app.wrapper

import app.di5.AppComponent
import app.di5.ComponentProvider

public class ParentWrapper(
        override val parent: AppComponent
) : ComponentProvider
