package recording.storage

import an.b_2
import an.h_2
import app.dao.RecordingsDao
import app.entity.RecordingEntity
import do_.a_2
import pads.loops.dj.make.music.beat.common.entity.Recording

internal class RecordingRepository(
    private val recordingsDao: RecordingsDao
) {
    fun observeRecordings(): h_2<List<Recording>> {
        return recordingsDao.observeAll()
            .W(RecordingListMapper::invoke)
            .m0(a_2.c())
            .w0(a_2.c())
    }

    /**
     * The stored timestamp is taken here, at first insert.
     */
    fun insertRecording(recording: Recording): b_2 {
        return recordingsDao.insert(
            RecordingEntity(
                recording = recording,
                timestamp = System.currentTimeMillis()
            )
        )
            .F(a_2.c())
            .K(a_2.c())
    }

    // Keeps the timestamp of the stored entity.
    fun updateRecording(recording: Recording): b_2 {
        // The stored entity is looked up by file path, so the file path identifies a recording.
        return recordingsDao.getByFilePath(recording.filePath)
            .q { oldRecording ->
                recordingsDao.insert(
                    RecordingEntity(
                        recording = recording,
                        timestamp = oldRecording.timestamp
                    )
                )
            }
            .F(a_2.c())
            .K(a_2.c())
    }

    fun deleteRecording(recording: Recording): b_2 {
        // Deletion is keyed on file path alone.
        return recordingsDao.deleteByFilePath(recording.filePath)
            .F(a_2.c())
            .K(a_2.c())
    }

    private object RecordingListMapper : (List<RecordingEntity>) -> List<Recording> {
        override fun invoke(recordings: List<RecordingEntity>): List<Recording> = recordings.map { entity ->
            entity.toRecording()
        }
    }
}
