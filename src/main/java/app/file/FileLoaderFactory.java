/*
 * Glide ResourceDecoder that passes a File through unchanged, wrapping it in a FileResource and
 * ignoring width, height and options; handles returns true for every File.
 */
package app.file;

import androidx.annotation.NonNull;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

public class FileLoaderFactory implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(@NonNull File aFile, int width, int height, @NonNull Options options) {
        return new FileResource(aFile);
    }

    @Override
    public boolean handles(@NonNull File object, @NonNull Options options) {
        return true;
    }
}
