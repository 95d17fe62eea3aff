package app.puredata

import bx.a_2

/**
 * Raw resource ids used by the Pd patch loader.
 */
object PdResourceIds {

    /**
     * JvmStatic exposes the getter as a static method to Java callers.
     */
    @JvmStatic
    val pdFilesResId: Int = a_2.loopmaker_android_pdfiles

}
