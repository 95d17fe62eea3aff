/*
 * Shares a recorded audio file through the system chooser, with a formatted message as its text
 * and subject.
 */
package app.platform

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.imageloading.PairConsumer
import java.io.File
import pads.loops.dj.make.music.beat.R

class RecordingSharer(
        val context: Context
) : PairConsumer {
    /**
     * The file must lie under a path configured for this FileProvider authority, or getUriForFile
     * throws IllegalArgumentException.
     */
    override fun put(filePath: String, message: String) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                            context,
                            "pads.loops.dj.make.music.beat.provider",
                            File(filePath)
                    )
            )
            val shareMessage = context.getString(R.string.recording_share_message, message)
            putExtra(Intent.EXTRA_TEXT, shareMessage)
            putExtra(Intent.EXTRA_SUBJECT, shareMessage)
            // NEW_TASK lets startActivity work when the context is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            type = "audio/*"
        }
        // The chooser title also embeds the message. The chooser intent needs its own NEW_TASK
        // flag because it, not the share intent, is started.
        Intent.createChooser(
                shareIntent,
                context.getString(R.string.recording_share_title, message)
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }
}
