/*
 * Shows which pads each academy level uses by reading the level's MIDI file and collecting its
 * note values. It also tells whether a sample pack's academy files are available. The pack archive
 * is opened from its zip path on disk, or from the bundled asset when that file is missing. The
 * archive is then either probed for the first level's file or unzipped into the pack directory.
 * Parsed note sets are kept in a map guarded by a read-write lock, so repeated lookups for a level
 * skip the MIDI parsing.
 */
package academy4

import io.reactivex.Single
import android.content.Context
import app.levels.model.LevelKey
import app.storage.BasePackStorage
import app.storage.PackFileStore
import com.leff.midi.event.NoteOn
import app.rx.logError
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import com.leff.midi.MidiFile
import io.reactivex.schedulers.Schedulers

class AcademyMidiStore(
    context: Context,
    private val workingSpace: File
) : BasePackStorage(context), PackFileStore {

    /**
     * Guards tracksCache: lookups take the read lock and only the insert after parsing takes the
     * write lock, so parsing happens outside any lock.
     */
    private val lock = ReentrantReadWriteLock()
    private val tracksCache = HashMap<LevelKey, Set<Int>>()

    /**
     * The probe runs on the io scheduler and emits true only when the archive opens and contains
     * the first level's non-pads file.
     */
    override fun isPackReady(samplePack: SamplePack): Single<Boolean> {
        return Single.fromCallable { checkPackFile(samplePack) }
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
    }

    override fun markPackReady(samplePack: SamplePack, withPads: Boolean) {
        // Does nothing when neither the zip file nor the asset can be opened.
        openPackStream(samplePack)?.let { unzipStream(it, getPackDirectory(samplePack), withPads) }
    }

    override fun getPackFile(samplePack: SamplePack, index: Int, withPads: Boolean): File {
        return File(workingSpace, fileName(samplePack, index, withPads))
    }

    override fun getPackDirectory(samplePack: SamplePack): String {
        return filesDirPath + File.separator + samplePack.getPackPrefix() + File.separator + "academy"
    }

    /**
     * Any read or parse failure is logged and becomes an empty set, so subscribers never receive
     * an error.
     */
    override fun getOggIndices(samplePack: SamplePack, index: Int, withPads: Boolean): Single<Set<Int>> {
        return Single.fromCallable { loadActivePads(samplePack, index, withPads) }
            .doOnError { error -> logError(error, "Can't get academy level's active pads") }
            .onErrorReturn { emptySet() }
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
    }

    // Reads the note values of the level's MIDI file once and caches them per level.
    @Throws(IOException::class)
    private fun loadActivePads(samplePack: SamplePack, index: Int, withPads: Boolean): Set<Int> {
        val key = LevelKey(samplePack, index)
        val cached = lock.read { tracksCache[key] }
        // On a cache miss the file is read from the extracted pack directory, not from
        // workingSpace as in getPackFile.
        return cached ?: FileInputStream(File(getPackDirectory(samplePack), fileName(samplePack, index, withPads))).use { fis ->
            val tracks = MidiFile(fis).tracks
            // Only NoteOn events of the first track count; a file with no tracks makes first()
            // throw, which getOggIndices turns into an empty set.
            val activePads = (
                tracks.first()
                    .events
                    .filterIsInstance<NoteOn>()
                    .map { it.noteValue }
            ).toSet()
            lock.write { tracksCache[key] = activePads }
            activePads
        }
    }

    fun openPackStream(samplePack: SamplePack): InputStream? {
        return try {
            // A missing zip file falls back to the packaged asset, while any other IOException
            // yields null.
            FileInputStream(File(getZipPath(samplePack)))
        } catch (e: FileNotFoundException) {
            openPackAsset(samplePack)
        } catch (ignored: IOException) {
            null
        }
    }

    /**
     * For example, "ac_pads_x_01.mid" is extracted only when withPads is true, "ac_x_01.mid" only
     * when it is false.
     */
    override fun shouldExtract(name: String, withPads: Boolean): Boolean =
        name.endsWith(".mid") && (name.startsWith("ac_pads_") == withPads)

    // Level files are named "ac_<pack>_NN.mid", or "ac_pads_<pack>_NN.mid" for the pads variant.
    fun fileName(pack: SamplePack, index: Int, withPads: Boolean): String {
        // Index 0 gives "01" and index 9 gives "10"; "00" is a minimum width, so index 99 gives
        // "100", and Locale.ENGLISH keeps ASCII digits on any device locale.
        val levelNumber = DecimalFormat("00", DecimalFormatSymbols(Locale.ENGLISH))
            .format(index + 1)
        return (if (withPads) "ac_pads_" else "ac_") + pack.getPackPrefix() + "_$levelNumber.mid"
    }

    override fun listPackEntries(samplePack: SamplePack): List<String> {
        // listFiles returns null when the directory does not exist, which yields an empty list.
        return File(getPackDirectory(samplePack)).listFiles()?.map { it.name } ?: emptyList()
    }

    private fun checkPackFile(pack: SamplePack): Boolean {
        // Only level index 0 without pads is probed, and a pack that cannot be opened counts as
        // not ready.
        return openPackStream(pack)?.let { containsEntry(it, fileName(pack, 0, false)) } ?: false
    }
}
