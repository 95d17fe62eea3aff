/*
 * Defines a serializable navigation destination that supplies its Fragment and an identifying key.
 */
package navigation.screen

import androidx.fragment.app.Fragment
import java.io.Serializable

interface Screen : Serializable {
    /**
     * Defaults to the implementing class's canonical name; anonymous and local classes have none,
     * so the !! throws for them.
     */
    val screenKey: String
        get() = this::class.java.canonicalName!!
    val fragment: Fragment
}
