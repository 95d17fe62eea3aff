/*
 * Reactive source that gives one Boolean for whether the tutorial is enabled.
 */
package app.tutorial2

import io.reactivex.Single

interface TutorialStateSource {
    fun isTutorialEnabled(): Single<Boolean>
}
