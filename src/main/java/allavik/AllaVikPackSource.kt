package allavik

import an.w_2

/**
 * Lets callers read the start-up sample pack without depending on the feature provider.
 */
interface AllaVikPackSource {
    fun observeStartUpSamplepack(): w_2<String>
}
