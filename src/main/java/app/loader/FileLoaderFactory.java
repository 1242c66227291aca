package app.loader;

import androidx.annotation.NonNull;

import i0.d_2;
import i0.e_2;

import java.io.File;

import k0.u_2;

/**
 * Every file is accepted; options are never consulted.
 */
public class FileLoaderFactory implements e_2<File, File> {
    @Override
    public boolean b(@NonNull File file, @NonNull d_2 options) {
        return true;
    }

    @Override
    public u_2<File> a(@NonNull File file, int width, int height, @NonNull d_2 options) {
        // Width, height and options are ignored; each request gets a new fetcher for the file.
        return new FileDataFetcher(file);
    }
}
