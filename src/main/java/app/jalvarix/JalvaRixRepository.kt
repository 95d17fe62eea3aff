package app.jalvarix

import android.content.Context
import com.google.gson.Gson
import app.rx.PreferenceStore
import common.subscribeCompletableOrLog

class JalvaRixRepository(context: Context, private val gson: Gson) :
    PreferenceStore(context, "jalvaRix") {

    private val jalvaRixSubject = hk.b_2.M0<List<String>>()
    private val jalvaRixStream: an.q_2<List<String>> = jalvaRixSubject

    private var jalvaRixJson by StringPreference("jalvaRix", "")

    init {
        // Publish the stored list once, on a background scheduler
        an.b_2.t {
            jalvaRixSubject.accept(loadJalvaRix())
        }.F(do_.a_2.c()).subscribeCompletableOrLog(onComplete = {})
    }

    /**
     * Moves an existing entry to the front rather than duplicating it: [a, b, c] plus b gives [b,
     * a, c].
     */
    fun addRecentPack(samplePack: String) {
        val jalvaRix = loadJalvaRix().toMutableList()
        if (jalvaRix.contains(samplePack)) {
            jalvaRix.remove(samplePack)
        }
        jalvaRix.add(0, samplePack)
        jalvaRixJson = gson.toJson(jalvaRix)
        // Re-reads storage so subscribers see what was persisted.
        jalvaRixSubject.accept(loadJalvaRix())
    }

    /**
     * A null parse, as for the empty default, becomes an empty list.
     */
    private fun loadJalvaRix() = gson.fromJson(jalvaRixJson, List::class.java) as List<String>? ?: emptyList()

    fun getJalvaRix(): an.q_2<List<String>> = jalvaRixStream
}
