// Stand-in for Vungle's com.vungle.ads.internal.util.FileUtility (ad SDK, not served by any
// registry): reads and writes one serialized object per file.
package com.vungle.ads.internal.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class FileUtility {
    private FileUtility() {
    }

    /**
     * The object stored in the file, or null when the file is missing or unreadable.
     */
    public static Object readSerializable(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Replaces the file's content with the object; a failed write is only printed.
     */
    public static void writeSerializable(File file, Serializable object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
