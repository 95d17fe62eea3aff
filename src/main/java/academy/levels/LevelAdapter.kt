/*
 * Feeds academy levels into list rows. Each time a new list is submitted, it recomputes the last
 * open level and redraws rows from the old open index to the new one. On bind, each view holder
 * gets that index and the header flag. Row clicks go to the supplied consumer.
 */
package academy.levels

import academy.AcademyLevelNameProvider
import academy.AcademyLevelOpenStatusProvider
import academy.FloatToIntConverter
import academy.LayoutIds
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.model.AcademyLevel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import state.DisposableHolder

class LevelAdapter(
        private val academyLevelOpenStatusProvider: AcademyLevelOpenStatusProvider,
        private val academyLevelNameProvider: AcademyLevelNameProvider,
        private val itemClicksConsumer: Consumer<SelectedLevelItem>

) : ListAdapter<AcademyLevel, AcademyLevelViewHolder>(AcademyLevelDiffCallback), DisposableHolder {

    override val disposable: CompositeDisposable = CompositeDisposable()

    private var hasHeader: Boolean = false
    internal var lastOpenIndex: Int = 0

    override fun onCurrentListChanged(previousList: MutableList<AcademyLevel>, currentList: MutableList<AcademyLevel>) {
        // Read before updateLastOpenIndex overwrites it, so the newly opened span can be measured.
        val previousLastOpenIndex = lastOpenIndex
        updateLastOpenIndex(currentList)

        if (lastOpenIndex > previousLastOpenIndex) {
            // Covers two items past the new index: with old 3 and new 5, the count is 4, so
            // positions 3 to 6 are redrawn.
            notifyItemRangeChanged(previousLastOpenIndex, lastOpenIndex - previousLastOpenIndex + 2)
        }
        super.onCurrentListChanged(previousList, currentList)
    }

    // Stores the position of the last level that is open, or 0 if none is.
    internal fun updateLastOpenIndex(list: List<AcademyLevel>) {
        // Scans from the end for the first level that isOpen accepts. It passes the accuracy of
        // the element at list index position minus one, converted to Int, or 0f when that index is
        // out of range.
        lastOpenIndex = list
            .lastOrNull { level ->
                academyLevelOpenStatusProvider.isOpen(
                    level.position,
                    FloatToIntConverter.convert(list.getOrNull(level.position - 1)?.accuracy ?: 0f)
                )
            }?.position ?: 0
    }

    override fun onBindViewHolder(holder: AcademyLevelViewHolder, position: Int) {
        val level = getItem(position)
        holder.bindLevel(level, lastOpenIndex, hasHeader)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AcademyLevelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.item_select_level, parent, false)
        return AcademyLevelViewHolder(view, itemClicksConsumer, academyLevelNameProvider)
    }

    /**
     * There is no notify call here, so rows already bound keep the old flag until they are
     * rebound.
     */
    internal fun setHasHeader(value: Boolean) {
        hasHeader = value
    }
}
