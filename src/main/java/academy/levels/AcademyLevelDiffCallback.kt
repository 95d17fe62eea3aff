package academy.levels

import androidx.recyclerview.widget.DiffUtil
import app.model.AcademyLevel

/** Levels are the same item when pack and position match; their content when all fields match. */
object AcademyLevelDiffCallback : DiffUtil.ItemCallback<AcademyLevel>() {
    override fun areItemsTheSame(oldItem: AcademyLevel, newItem: AcademyLevel): Boolean =
        oldItem.samplePack == newItem.samplePack && oldItem.position == newItem.position

    override fun areContentsTheSame(oldItem: AcademyLevel, newItem: AcademyLevel): Boolean = oldItem == newItem
}
