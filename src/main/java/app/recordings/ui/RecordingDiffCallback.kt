/*
 * Compares two recording lists for DiffUtil. Rows count as the same item when their file paths
 * match, and as unchanged only when the whole Recording is equal.
 */
package app.recordings.ui

import androidx.recyclerview.widget.DiffUtil
import pads.loops.dj.make.music.beat.common.entity.Recording

class RecordingDiffCallback(private val oldRecordings: List<Recording>,
                            private val newRecordings: List<Recording>)
    : DiffUtil.Callback() {

    override fun getOldListSize() = oldRecordings.size

    override fun getNewListSize() = newRecordings.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int)
            = oldRecordings[oldItemPosition] == newRecordings[newItemPosition]

    /**
     * If the path matches but other fields differ, DiffUtil reports a change and rebinds the row
     * rather than removing and reinserting it.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int)
            = oldRecordings[oldItemPosition].filePath == newRecordings[newItemPosition].filePath

}
