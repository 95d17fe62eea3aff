/*
 * Connects a Pure Data patch to Rx streams and plays loops through it. Messages that the patch
 * sends to five receivers are pushed into relays, and play, stopColumn and stop send named
 * messages back through PdBase. A play that waits for a trigger subscribes to one column's relay
 * and fires when that column reports 7. That column is fixed by the first play after construction
 * or after stop, and stop cancels any plays still waiting.
 */
package app.audio2

import android.util.Log
import app.rx.subscribeMaybe
import org.puredata.core.PdBase
import pd.bridge.PdListeners
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

internal class PdLoopPlayer(inbox: PdListeners) : LoopPlayer {

  override fun getColumn1Events(): Observable<Int> = column1Subject

  override fun getColumn2Events(): Observable<Int> = column2Subject

  override fun getColumn3Events(): Observable<Int> = column3Subject

  override fun getColumn4Events(): Observable<Int> = column4Subject

  override fun getBitEvents(): Observable<Unit> = bitSignal

  private val bitSignal = PublishRelay.create<Unit>()

  /**
   * Behavior relays replay their latest value, so a waiting play whose trigger column last
   * reported 7 starts as soon as it subscribes.
   */
  private val column1Subject = BehaviorRelay.create<Int>()

  private val column2Subject = BehaviorRelay.create<Int>()

  private val column3Subject = BehaviorRelay.create<Int>()

  private val column4Subject = BehaviorRelay.create<Int>()

  /**
   * Indexed by group.ordinal in play, so ordinals 0 to 3 select columns 1 to 4.
   */
  private val columnSubjects = arrayOf(column1Subject, column2Subject, column3Subject, column4Subject)

  /**
   * Set by the first play and kept until stop, so later waiting plays in any group wait on that
   * same column: after a first play on ordinal 2, a waiting play on ordinal 0 still watches column
   * 3.
   */
  private var currentTrigger: Relay<Int>? = null

  private val playbackDisposables = CompositeDisposable()

  init {
    Log.d("PdLoopPlayer", "new instance createion")
    inbox.subscribeBang("pdbit") { onPdBit(it) }
    // Pd sends floats and the handlers truncate them with toInt, so 6.9 arrives as 6 and does not
    // match the trigger.
    inbox.subscribeFloat("8bit1") { onColumn1Value(it) }
    inbox.subscribeFloat("8bit2") { onColumn2Value(it) }
    inbox.subscribeFloat("8bit3") { onColumn3Value(it) }
    inbox.subscribeFloat("8bit4") { onColumn4Value(it) }
  }

  private fun onPdBit(unit: Unit) = bitSignal.accept(unit)

  private fun onColumn1Value(value: Float) = column1Subject.accept(value.toInt())

  private fun onColumn2Value(value: Float) = column2Subject.accept(value.toInt())

  private fun onColumn3Value(value: Float) = column3Subject.accept(value.toInt())

  private fun onColumn4Value(value: Float) = column4Subject.accept(value.toInt())

  override fun play(group: PadsGroup, sample: Int, waitForTrigger: Boolean) {
    val column = group.ordinal
    if (currentTrigger == null) {
      currentTrigger = columnSubjects[column]
    }
    if (waitForTrigger) {
      currentTrigger?.let {
        it.filter(::isTriggerValue)
            .firstElement()
            .subscribeMaybe(playbackDisposables) {
              playColumn(column, sample)
            }
      } ?: let {
        playColumn(column, sample)
      }
    } else {
      playColumn(column, sample)
    }
  }

  // The delayed start fires once the trigger column reports the value 7.
  private fun isTriggerValue(value: Int): Boolean = value == 7

  override fun stopColumn(group: PadsGroup) {
    val column = group.ordinal + 1
    val error = PdBase.sendBang("stopCol$column")
    // A non-zero result is logged and passed to FirebaseCrashlytics.getInstance().c, never thrown to the caller.
    if (error != 0) {
      Log.e("PdLoopPlayer", "Loop in col $column played with error: $error")
      FirebaseCrashlytics.getInstance().recordException(Throwable("Can not stop sample in col $column"))
    }
  }

  override fun stop() {
    // Cleared before stoploops so no waiting play fires after the stop; clear, unlike dispose,
    // leaves the container usable for later plays.
    playbackDisposables.clear()
    currentTrigger = null
    val error = PdBase.sendBang("stoploops")
    if (error != 0) {
      Log.e("PdLoopPlayer", "Loop stopped with error: $error")
      FirebaseCrashlytics.getInstance().recordException(Throwable("Can not stop loops"))
    }
  }

  private fun playColumn(column: Int, sample: Int) {
    // Pd numbers columns and samples from one, so column 0 with sample 0 sends 1.0 to playCol1.
    val columnNumber = column + 1
    val error = PdBase.sendFloat("playCol$columnNumber", (sample + 1).toFloat())
    if (error != 0) {
      Log.e("PdLoopPlayer", "Loop $sample in col $columnNumber played with error: $error")
      FirebaseCrashlytics.getInstance().recordException(Throwable("Can not play sample $sample"))
    }
  }
}
