/*
 * Wraps RecordingDao in RxJava streams that work with Recording objects and run subscription and
 * disposal on the io scheduler. Reads turn stored entities into Recording through the private
 * mapper. Writes wrap a Recording in a RecordingEntity with a timestamp. Updates and deletes find
 * the stored row by file path, so the file path serves as a recording's key.
 */
package recording.storage

import io.reactivex.Completable
import io.reactivex.Flowable
import app.dao.RecordingDao
import app.entity.RecordingEntity
import io.reactivex.schedulers.Schedulers
import pads.loops.dj.make.music.beat.common.entity.Recording

class RecordingRepository(
    private val recordingsDao: RecordingDao
) {
    /**
     * Each entity list emitted by the DAO is mapped to a new list of Recording.
     */
    fun observeRecordings(): Flowable<List<Recording>> {
        return recordingsDao.observeAll()
            .map(RecordingListMapper::invoke)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
    }

    /**
     * The timestamp is read when this method is called, not when the Completable is subscribed.
     */
    fun insertRecording(recording: Recording): Completable {
        return recordingsDao.insert(
            RecordingEntity(
                recording = recording,
                timestamp = System.currentTimeMillis()
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
    }

    // Keeps the timestamp of the stored entity.
    fun updateRecording(recording: Recording): Completable {
        // The stored entity with the same file path supplies the old timestamp, which is put into
        // a new entity written through insert.
        return recordingsDao.observeByFilePath(recording.filePath)
            .flatMapCompletable { oldRecording ->
                recordingsDao.insert(
                    RecordingEntity(
                        recording = recording,
                        timestamp = oldRecording.timestamp
                    )
                )
            }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
    }

    /**
     * Only filePath is used to find the row, and the other fields of the recording are ignored.
     */
    fun deleteRecording(recording: Recording): Completable {
        return recordingsDao.deleteByFilePath(recording.filePath)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
    }

    /**
     * It is a singleton function object, so observeRecordings can pass its invoke as a method
     * reference.
     */
    private object RecordingListMapper : (List<RecordingEntity>) -> List<Recording> {
        override fun invoke(recordings: List<RecordingEntity>): List<Recording> = recordings.map { entity ->
            entity.toRecording()
        }
    }
}
