/*
 * Routes Pure Data bang and float messages sent to named symbols into RxJava Consumer callbacks.
 * Each symbol gets one SymbolListener, created on its first subscription and bound to the shared
 * receiver on an io thread. Its ActionListenerHub passes each message to every consumer added for
 * that symbol. retain and release count users of the receiver, installing it into PdBase on retain
 * and clearing it when the count returns to zero.
 */
package pd.bridge

import io.reactivex.functions.Consumer
import org.puredata.core.PdBase
import org.puredata.core.PdListener
import io.reactivex.Completable
import org.puredata.core.utils.PdDispatcher as PdReceiverAdapter
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import app.rx.subscribeCompletableOrLog

object PdListeners {
    private val receiver = createReceiver()
    /**
     * Holds one SymbolListener per symbol, shared by bang and float subscribers and guarded by the
     * synchronized methods.
     */
    private val listeners = hashMapOf<String, SymbolListener>()

    @Synchronized
    fun subscribeBang(symbol: String, actionListener: Consumer<Unit>) {
        // Only the first subscription to a symbol creates and registers a listener; later ones
        // reuse it, so the symbol is added to the receiver once.
        if (listeners[symbol] == null) {
            val listener = SymbolListener(ActionListenerHub())
            listeners[symbol] = listener
            // Registration runs asynchronously on the io scheduler, so the listener may not be
            // attached yet when this method returns.
            Completable.fromAction {
                receiver.addListener(symbol, listener)
            }.subscribeOn(Schedulers.io())
                .subscribeCompletableOrLog { }
        }
        listeners[symbol]?.listenerWrapper?.addBangListener(actionListener)
    }

    @Synchronized
    fun subscribeFloat(symbol: String, actionListener: Consumer<Float>) {
        if (listeners[symbol] == null) {
            val listener = SymbolListener(ActionListenerHub())
            listeners[symbol] = listener
            Completable.fromAction {
                receiver.addListener(symbol, listener)
            }.subscribeOn(Schedulers.io())
                .subscribeCompletableOrLog { }
        }
        listeners[symbol]?.listenerWrapper?.addFloatListener(actionListener)
    }

    private var receiverCount = 0

    fun createReceiver(): PdReceiverAdapter {
        return PdPrintReceiver()
    }

    @Synchronized
    fun retain() {
        PdBase.setReceiver(receiver)
        receiverCount++
    }

    @Synchronized
    fun release() {
        receiverCount--
        if (receiverCount == 0)
            PdBase.setReceiver(null)
    }

    class ActionListenerHub {
        /**
         * Copy-on-write lists let a fire iterate a snapshot while other threads add consumers.
         */
        private val bangListeners = CopyOnWriteArrayList<Consumer<Unit>>()
        private val floatListeners = CopyOnWriteArrayList<Consumer<Float>>()

        fun addBangListener(actionListener: Consumer<Unit>) {
            bangListeners.add(actionListener)
        }

        fun addFloatListener(actionListener: Consumer<Float>) {
            floatListeners.add(actionListener)
        }

        fun fireBang() {
            bangListeners.forEach { it.accept(Unit) }
        }

        fun fireFloat(float: Float) {
            floatListeners.forEach { it.accept(float) }
        }
    }

    class SymbolListener(val listenerWrapper: ActionListenerHub) : PdListener.Adapter() {
        override fun receiveBang(source: String) {
            listenerWrapper.fireBang()
        }

        override fun receiveFloat(source: String, x: Float) {
            listenerWrapper.fireFloat(x)
        }
    }

    /**
     * Discards Pure Data print output.
     */
    private class PdPrintReceiver : PdReceiverAdapter() {
        override fun print(s: String) {
        }
    }
}
