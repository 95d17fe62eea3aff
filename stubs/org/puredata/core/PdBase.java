// Stand-in for libpd's org.puredata.core.PdBase (the native Pure Data engine, not served by any
// registry). It plays the part of the app's loop-maker patch: it keeps the opened patches, the
// search path, the loaded sample pack, the pads and loop columns that play, the metronome and the
// recording, writes the recording as a silent 16-bit stereo WAV of the recorded length, and sends
// back on its own engine thread the messages the app waits for: "lastsample" after
// "loadsamples", and while loops or the metronome run, a "pdbit" bang and the step (0 to 7) of
// each playing column on "8bit1" to "8bit4".
package org.puredata.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Keeps everything it is sent in static fields under the class lock, and acts on certain receiver
 * names. "playCol", "stopCol", "stoploops" and "startmetro" start or stop a fixed-rate clock on
 * the daemon "pd-engine" thread. Each tick of that clock delivers "pdbit" and the current step to
 * every playing column. "loadsamples" answers "lastsample" one step later, and "stoprecording"
 * writes a silent WAV. The receiver is read under the lock but called outside it.
 */
public final class PdBase {
    /** Length of one step (an eighth note at 120 bpm). */
    public static final long STEP_MILLIS = 250;
    private static final int COLUMNS = 4;
    private static final int RECORD_SAMPLE_RATE = 44100;

    private static final Map<Integer, String> patches = new LinkedHashMap<>();
    private static final List<String> searchPath = new ArrayList<>();
    private static final List<String> sentMessages = new ArrayList<>();
    private static final List<Integer> playedSamples = new ArrayList<>();
    private static final float[] playingLoops = new float[COLUMNS];
    private static int nextHandle = 1;
    private static PdReceiver receiver;
    private static String loadedSamples;
    private static boolean metronomeOn;
    private static float silence;
    private static float sampleRate = 44100f;
    private static boolean stereo;
    private static String lastPadGroup;
    private static String recordName;
    private static long recordingStartedAt = -1;
    private static final List<String> recordedFiles = new ArrayList<>();
    private static boolean audioOn;
    private static int step = -1;
    private static ScheduledFuture<?> clock;

    private static final ScheduledExecutorService engine = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "pd-engine");
        thread.setDaemon(true);
        return thread;
    });

    private PdBase() {
    }

    public static synchronized void addToSearchPath(String path) {
        searchPath.add(path);
    }

    public static synchronized void clearSearchPath() {
        searchPath.clear();
    }

    public static synchronized int openPatch(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("can't open patch " + path);
        }
        int handle = nextHandle++;
        patches.put(handle, file.getAbsolutePath());
        return handle;
    }

    public static int openPatch(File file) throws IOException {
        return openPatch(file.getPath());
    }

    public static synchronized void closePatch(int handle) {
        patches.remove(handle);
    }

    /**
     * Only the rate is kept and 0 is returned, whereas libpd's openAudio also sets up the engine's
     * input and output channels.
     */
    public static synchronized int openAudio(int inChannels, int outChannels, int rate) {
        sampleRate = rate;
        return 0;
    }

    public static synchronized int computeAudio(boolean on) {
        audioOn = on;
        return 0;
    }

    public static synchronized void setReceiver(PdReceiver pdReceiver) {
        receiver = pdReceiver;
    }

    /**
     * Once any patch is open, this returns 0 for every receiver name. libpd returns a negative
     * code when nothing in the loaded patches listens to that name. With no patch open, this
     * returns -1.
     */
    public static synchronized int sendBang(String recv) {
        if (patches.isEmpty()) return -1;
        sentMessages.add(recv + ": bang");
        if (recv.startsWith("playsample")) {
            playedSamples.add(Integer.parseInt(recv.substring("playsample".length())));
        } else if (recv.startsWith("stopCol")) {
            playingLoops[Integer.parseInt(recv.substring("stopCol".length())) - 1] = 0f;
            updateClock();
        } else if (recv.equals("stoploops")) {
            for (int i = 0; i < COLUMNS; i++) playingLoops[i] = 0f;
            updateClock();
        } else if (recv.equals("stereo")) {
            stereo = true;
        } else if (recv.equals("startrecording")) {
            recordingStartedAt = System.currentTimeMillis();
        } else if (recv.equals("stoprecording")) {
            return stopRecording();
        } else if (recv.endsWith("pads")) {
            lastPadGroup = recv;
        }
        return 0;
    }

    public static synchronized int sendFloat(String recv, float x) {
        if (patches.isEmpty()) return -1;
        sentMessages.add(recv + ": " + x);
        if (recv.startsWith("playCol")) {
            playingLoops[Integer.parseInt(recv.substring("playCol".length())) - 1] = x;
            updateClock();
        } else if (recv.equals("startmetro")) {
            metronomeOn = x != 0f;
            updateClock();
        } else if (recv.equals("silencepad")) {
            silence = x;
        } else if (recv.equals("samplerate")) {
            sampleRate = x;
        }
        return 0;
    }

    public static synchronized int sendSymbol(String recv, String symbol) {
        if (patches.isEmpty()) return -1;
        sentMessages.add(recv + ": " + symbol);
        if (recv.equals("loadsamples")) {
            loadedSamples = symbol;
            // The patch answers once every sample of the pack is read.
            engine.schedule(() -> deliverBang("lastsample"), STEP_MILLIS, TimeUnit.MILLISECONDS);
        } else if (recv.equals("recordname")) {
            recordName = symbol;
        }
        return 0;
    }

    private static int stopRecording() {
        if (recordingStartedAt < 0 || recordName == null) return -1;
        long millis = System.currentTimeMillis() - recordingStartedAt;
        recordingStartedAt = -1;
        String path = recordName + ".wav";
        try {
            writeSilentWav(new File(path), (int) (millis * RECORD_SAMPLE_RATE / 1000));
            recordedFiles.add(path);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static void writeSilentWav(File file, int frames) throws IOException {
        int dataSize = frames * 4;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wavHeader(dataSize, RECORD_SAMPLE_RATE, 2, 16));
            byte[] zeros = new byte[8192];
            int left = dataSize;
            while (left > 0) {
                int n = Math.min(left, zeros.length);
                out.write(zeros, 0, n);
                left -= n;
            }
        }
    }

    static byte[] wavHeader(int dataSize, int rate, int channels, int bits) {
        int byteRate = rate * channels * bits / 8;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(byteRate).putShort((short) (channels * bits / 8)).putShort((short) bits);
        b.put("data".getBytes()).putInt(dataSize);
        return b.array();
    }

    private static void updateClock() {
        boolean running = metronomeOn;
        for (float loop : playingLoops) running |= loop != 0f;
        if (running && clock == null) {
            step = -1;
            clock = engine.scheduleAtFixedRate(PdBase::tick, 0, STEP_MILLIS, TimeUnit.MILLISECONDS);
        } else if (!running && clock != null) {
            clock.cancel(false);
            clock = null;
        }
    }

    private static void tick() {
        List<Integer> columns = new ArrayList<>();
        int current;
        synchronized (PdBase.class) {
            step = (step + 1) % 8;
            current = step;
            for (int i = 0; i < COLUMNS; i++) if (playingLoops[i] != 0f) columns.add(i + 1);
        }
        deliverBang("pdbit");
        for (int column : columns) {
            deliverFloat("8bit" + column, current);
        }
    }

    private static void deliverBang(String source) {
        PdReceiver target;
        synchronized (PdBase.class) {
            target = receiver;
        }
        if (target != null) target.receiveBang(source);
    }

    private static void deliverFloat(String source, float x) {
        PdReceiver target;
        synchronized (PdBase.class) {
            target = receiver;
        }
        if (target != null) target.receiveFloat(source, x);
    }

    // State of the stand-in, for runs and tests to read.

    public static synchronized List<String> getOpenPatches() {
        return new ArrayList<>(patches.values());
    }

    public static synchronized List<String> getSearchPath() {
        return new ArrayList<>(searchPath);
    }

    public static synchronized List<String> getSentMessages() {
        return new ArrayList<>(sentMessages);
    }

    public static synchronized String getLoadedSamples() {
        return loadedSamples;
    }

    public static synchronized List<Integer> getPlayedSamples() {
        return new ArrayList<>(playedSamples);
    }

    /** The sample (1-based) playing in each of the four loop columns, 0 for none. */
    public static synchronized float[] getPlayingLoops() {
        return playingLoops.clone();
    }

    public static synchronized boolean isMetronomeOn() {
        return metronomeOn;
    }

    public static synchronized float getSilence() {
        return silence;
    }

    public static synchronized float getSampleRate() {
        return sampleRate;
    }

    public static synchronized boolean isStereo() {
        return stereo;
    }

    public static synchronized boolean isAudioOn() {
        return audioOn;
    }

    public static synchronized String getLastPadGroup() {
        return lastPadGroup;
    }

    public static synchronized boolean isRecording() {
        return recordingStartedAt >= 0;
    }

    public static synchronized List<String> getRecordedFiles() {
        return Collections.unmodifiableList(new ArrayList<>(recordedFiles));
    }
}
