/*
 * Pairs a MultiPageObPage with its integer index.
 */
package app.onboarding

import pads.loops.dj.make.music.beat.common.entity.MultiPageObPage

data class IndexedObPage(val index: Int, val page: MultiPageObPage)
