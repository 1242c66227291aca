/*
 * Wraps an existing File as a Glide resource, so a decoded File result is the file itself: get
 * returns it, size is always reported as 1, and recycle releases nothing.
 */
package app.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/**
 * Hands the file itself to Glide as the decoded resource.
 */
public class FileDataFetcher implements Resource<File> {
    public final File file;

    public FileDataFetcher(File file) {
        this.file = file;
    }

    @NonNull
    @Override
    public Class<File> getResourceClass() {
        return File.class;
    }

    @NonNull
    @Override
    public File get() {
        return file;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
