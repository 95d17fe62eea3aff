/*
 * Argument-free singleton screen whose fragment getter returns a new MyMusicFragment per read.
 */
package navigation4

import androidx.fragment.app.Fragment
import navigation.screen.Screen
import pads.loops.dj.make.music.beat.feature.mymusic.presentation.MyMusicFragment

object MyMusicScreen : Screen {

    override val fragment: Fragment
        get() = MyMusicFragment.newInstance()

}
