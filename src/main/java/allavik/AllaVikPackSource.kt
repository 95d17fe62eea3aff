/*
 * Supplies the start-up sample pack name as a single-value stream.
 */
package allavik

import io.reactivex.Single

interface AllaVikPackSource {
    fun observeStartUpSamplepack(): Single<String>
}
