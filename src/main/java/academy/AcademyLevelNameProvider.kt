package academy

import android.content.res.Resources
import pads.loops.dj.make.music.beat.R

/** The name shown for a level: its position counted from 1. */
class AcademyLevelNameProvider(private val resources: Resources) {

    fun getLevelName(position: Int): String = resources.getString(R.string.academy_level_name, position + 1)
}
