// Stand-in for libpd's org.puredata.core.utils.PdDispatcher (native Pure Data engine, not served
// by any registry): a PdReceiver that hands each message to the listeners added for its symbol.
package org.puredata.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.puredata.core.PdListener;
import org.puredata.core.PdReceiver;

/**
 * Keeps listeners per symbol and hands each message to a copy of that symbol's list, so a listener
 * may add or remove listeners while a message is being delivered.
 */
public abstract class PdDispatcher implements PdReceiver {
    private final Map<String, List<PdListener>> listeners = new HashMap<>();

    /**
     * Only records the listener, unlike libpd's dispatcher, which also subscribes the symbol
     * through PdBase when its first listener is added.
     */
    public synchronized void addListener(String symbol, PdListener listener) {
        List<PdListener> list = listeners.get(symbol);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(symbol, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(String symbol, PdListener listener) {
        List<PdListener> list = listeners.get(symbol);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listeners.remove(symbol);
            }
        }
    }

    public synchronized void release() {
        listeners.clear();
    }

    private synchronized List<PdListener> listenersOf(String source) {
        List<PdListener> list = listeners.get(source);
        return list == null ? new ArrayList<PdListener>() : new ArrayList<>(list);
    }

    @Override
    public abstract void print(String s);

    @Override
    public void receiveBang(String source) {
        for (PdListener listener : listenersOf(source)) {
            listener.receiveBang(source);
        }
    }

    @Override
    public void receiveFloat(String source, float x) {
        for (PdListener listener : listenersOf(source)) {
            listener.receiveFloat(source, x);
        }
    }

    @Override
    public void receiveSymbol(String source, String symbol) {
        for (PdListener listener : listenersOf(source)) {
            listener.receiveSymbol(source, symbol);
        }
    }

    @Override
    public void receiveList(String source, Object... args) {
        for (PdListener listener : listenersOf(source)) {
            listener.receiveList(source, args);
        }
    }

    @Override
    public void receiveMessage(String source, String symbol, Object... args) {
        for (PdListener listener : listenersOf(source)) {
            listener.receiveMessage(source, symbol, args);
        }
    }
}
