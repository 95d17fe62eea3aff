package pads.loops.dj.make.music.beat

import academy.AcademyLevelNameProvider
import academy.AcademyLevelOpenStatusProvider
import academy.FloatToIntConverter
import academy.levels.LevelAdapter
import academy.levels.SelectedLevelItem
import app.academy.features.AcademyFeatureRepository
import app.promos.Keyed
import beat.AcademyMidiPlayer
import beat.BeatProvider
import config.features.FeatureProvider
import io.reactivex.Single
import io.reactivex.schedulers.TestScheduler
import pads.loops.dj.make.music.beat.common.entity.PadsSize
import usecase.GetPadsMaxAccuracyBoundUseCase
import java.io.IOException
import java.util.concurrent.TimeUnit
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.academy.SaveAcademyLevelsUseCase
import app.lorritor.SamplePackSource
import app.storage.PackFileStore
import io.reactivex.functions.Consumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AcademyTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    private val kodein = app.kodein

    @Test
    fun levelListShowsEachLessonOfThePackWithItsLockState() {
        val pack = SamplePack("house")
        val files: PackFileStore = kodein.direct.instance()
        val levels: SamplePackSource = kodein.direct.instance()
        // The pack's four lessons, as the pack loader extracts them.
        File(files.getPackDirectory(pack)).apply { mkdirs() }.let { dir ->
            (1..4).forEach { File(dir, "ac_house_0$it.mid").writeBytes(lessonMidi(listOf(0L to 16))) }
        }
        SaveAcademyLevelsUseCase(files, levels).save(pack).blockingAwait()
        levels.setSampleVolume(pack, 0, FloatToIntConverter.convert(3)).blockingAwait()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val taps = ArrayList<SelectedLevelItem>()
        val adapter = LevelAdapter(AcademyLevelOpenStatusProvider(), AcademyLevelNameProvider(activity.resources), Consumer { taps.add(it) })
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        adapter.submitList(levels.getSamples(pack).blockingFirst().sortedBy { it.position })
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val rows = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }
        }
        assertEquals(4, rows.size)
        assertEquals("Lesson 1", rows[0].itemView.findViewById<TextView>(R.id.tvSelectLevelItemTitle)!!.text)
        // Level 1 passed with 3 stars, level 2 is the one to play, level 3 opens with a rewarded
        // video (or premium), level 4 is locked.
        assertTrue(rows[0].itemView.isEnabled && !rows[0].itemView.isActivated)
        assertTrue(rows[1].itemView.isActivated)
        assertEquals(View.VISIBLE, rows[2].itemView.findViewById<View>(R.id.tvSelectLevelItemAD)!!.visibility)
        assertFalse(rows[3].itemView.isEnabled)

        rows[2].itemView.performClick()
        rows[1].itemView.performClick()
        assertEquals(listOf(SelectedLevelItem(pack, 2, true), SelectedLevelItem(pack, 1, false)), taps)
    }

    @Test
    fun lessonAccuracyFromTapsGuidedByTheMidiGivesTheLevelsStars() {
        // Two pads to tap in the lesson: pad 0 at tick 96, pad 1 at tick 192 (notes 16 and 17).
        val lesson = File(app.filesDir, "ac_house_01.mid").apply { writeBytes(lessonMidi(listOf(96L to 16, 192L to 17))) }
        // The config server is not reached, so the academy settings keep their defaults.
        val offline = object : FeatureProvider {
            override fun <T : Keyed> getFeature(featureName: String, clazz: Class<T>): Single<T> = Single.error(IOException("offline"))
        }

        fun play(firstPad: Int, secondPad: Int): Int {
            val scheduler = TestScheduler()
            val beats = BeatProvider(scheduler)
            val player = AcademyMidiPlayer(scheduler, beats, GetPadsMaxAccuracyBoundUseCase(AcademyFeatureRepository(offline)))
            beats.scheduleTempo(120)
            player.loadMidiFile(lesson, 4, PadsSize.GRID_16)
            player.startSubscriptions()
            scheduler.triggerActions()
            val accuracy = player.getAccuracyStream().test()
            // At 120 bpm and 480 ticks a beat the lesson clock moves 48 ticks every 50 ms: tick 96 at
            // 150 ms, tick 192 at 250 ms.
            scheduler.advanceTimeBy(150, TimeUnit.MILLISECONDS)
            player.pushStep(firstPad)
            scheduler.advanceTimeBy(100, TimeUnit.MILLISECONDS)
            player.pushStep(secondPad)
            scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
            return FloatToIntConverter.starsCount(accuracy.values().single())
        }

        assertEquals(3, play(0, 1))
        assertEquals(0, play(5, 6))
    }

    /** A one-track standard MIDI file (480 ticks a beat) with a note-on at each (tick, note). */
    private fun lessonMidi(notes: List<Pair<Long, Int>>): ByteArray {
        val track = ByteArrayOutputStream()
        var last = 0L
        notes.forEach { (tick, note) ->
            writeVarLength(track, tick - last)
            track.write(byteArrayOf(0x90.toByte(), note.toByte(), 100))
            last = tick
        }
        writeVarLength(track, 480)
        track.write(byteArrayOf(0xFF.toByte(), 0x2F, 0))
        val out = ByteArrayOutputStream()
        out.write("MThd".toByteArray())
        out.write(byteArrayOf(0, 0, 0, 6, 0, 0, 0, 1, 0x01, 0xE0.toByte()))
        out.write("MTrk".toByteArray())
        val size = track.size()
        out.write(byteArrayOf((size shr 24).toByte(), (size shr 16).toByte(), (size shr 8).toByte(), size.toByte()))
        track.writeTo(out)
        return out.toByteArray()
    }

    private fun writeVarLength(out: ByteArrayOutputStream, value: Long) {
        var buffer = value and 0x7F
        var rest = value shr 7
        while (rest > 0) {
            buffer = (buffer shl 8) or ((rest and 0x7F) or 0x80)
            rest = rest shr 7
        }
        while (true) {
            out.write((buffer and 0xFF).toInt())
            if (buffer and 0x80 != 0L) buffer = buffer shr 8 else break
        }
    }
}
