// Stand-in for libpd's org.puredata.core.PdListener (native Pure Data engine, not served by any
// registry): a listener for the messages of one Pd symbol, with an Adapter that ignores them all.
package org.puredata.core;

public interface PdListener {
    void receiveBang(String source);

    void receiveFloat(String source, float x);

    void receiveSymbol(String source, String symbol);

    void receiveList(String source, Object... args);

    void receiveMessage(String source, String symbol, Object... args);

    class Adapter implements PdListener {
        @Override
        public void receiveBang(String source) {
        }

        @Override
        public void receiveFloat(String source, float x) {
        }

        @Override
        public void receiveSymbol(String source, String symbol) {
        }

        @Override
        public void receiveList(String source, Object... args) {
        }

        @Override
        public void receiveMessage(String source, String symbol, Object... args) {
        }
    }
}
