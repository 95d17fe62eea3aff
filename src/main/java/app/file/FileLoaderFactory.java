package app.file;

import androidx.annotation.NonNull;

import java.io.File;

import o4.h_2;
import o4.j_2;

import r4.v_2;

/**
 * Every file is accepted as its own resource, with no size or option handling.
 */
public class FileLoaderFactory implements j_2<File, File> {
    @Override
    public v_2<File> b(@NonNull File aFile, int width, int height, @NonNull h_2 options) {
        return new FileResource(aFile);
    }

    @Override
    public boolean a(@NonNull File object, @NonNull h_2 options) {
        return true;
    }
}
