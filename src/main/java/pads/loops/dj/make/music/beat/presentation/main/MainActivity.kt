package pads.loops.dj.make.music.beat.presentation.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The single activity that hosts the app's screens. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
