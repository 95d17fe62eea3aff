// Stand-in for libpd's org.puredata.core.PdReceiver (native Pure Data engine, not served by any
// registry): the callback interface through which the patch sends messages back to the app.
package org.puredata.core;

public interface PdReceiver {
    void print(String s);

    void receiveBang(String source);

    void receiveFloat(String source, float x);

    void receiveSymbol(String source, String symbol);

    void receiveList(String source, Object... args);

    void receiveMessage(String source, String symbol, Object... args);
}
