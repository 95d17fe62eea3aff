/*
 * Stores an ordered list of strings as JSON in a preference and publishes it through a relay. On
 * construction, the stored list is read and emitted on an io thread. addRecentPack puts an entry
 * at the front, writes the list back and emits it again. Callers of getJalvaRix receive the latest
 * emitted list when they subscribe.
 */
package app.jalvarix

import android.content.Context
import com.google.gson.Gson
import app.rx.PreferenceStore
import app.rx.subscribeCompletableOrLog
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class JalvaRixRepository(context: Context, private val gson: Gson) :
    PreferenceStore(context, "jalvaRix") {

    /**
     * A BehaviorRelay replays its latest list to each new subscriber; until the init action runs,
     * it has nothing to replay.
     */
    private val jalvaRixSubject = BehaviorRelay.create<List<String>>()
    private val jalvaRixStream: Observable<List<String>> = jalvaRixSubject

    private var jalvaRixJson by StringPreference("jalvaRix", "")

    init {
        // Publish the stored list once, on a background scheduler
        Completable.fromAction {
            jalvaRixSubject.accept(loadJalvaRix())
        }.subscribeOn(Schedulers.io()).subscribeCompletableOrLog(onComplete = {})
    }

    fun addRecentPack(samplePack: String) {
        // For example, [a, b, c] plus b becomes [b, a, c], so each entry appears once, newest
        // first.
        val jalvaRix = loadJalvaRix().toMutableList()
        if (jalvaRix.contains(samplePack)) {
            jalvaRix.remove(samplePack)
        }
        jalvaRix.add(0, samplePack)
        jalvaRixJson = gson.toJson(jalvaRix)
        // Emits what was just persisted, re-read from the preference.
        jalvaRixSubject.accept(loadJalvaRix())
    }

    /**
     * If the parse returns null, the result is an empty list.
     */
    private fun loadJalvaRix() = gson.fromJson(jalvaRixJson, List::class.java) as List<String>? ?: emptyList()

    fun getJalvaRix(): Observable<List<String>> = jalvaRixStream
}
