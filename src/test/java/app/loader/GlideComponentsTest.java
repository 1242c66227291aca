/*
 * Robolectric test that writes a small file into the app cache. It checks that Glide's load path
 * from File to File lists the project's FileLoaderFactory, ahead of the built-in FileDecoder. It
 * then loads the file back through Glide.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import com.bratezo.app.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class GlideComponentsTest {
    @Test
    public void anImageFileLoadsThroughTheProjectsDecoder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "photo.jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 1, 2});

        // The app registers its decoder at start, ahead of Glide's own for files.
        String path = Glide.get(app).getRegistry().getLoadPath(File.class, File.class, File.class).toString();
        // indexOf gives -1 when a name is absent, so this ordering check alone would pass without
        // the factory; the next assertion covers that case.
        assertTrue(path, path.indexOf(FileLoaderFactory.class.getName()) < path.indexOf("FileDecoder"));
        assertTrue(path.contains(FileLoaderFactory.class.getName()));

        // With disk caching off, the result comes from the load path. submit runs off the main
        // thread, and waitUntil idles the looper until it finishes.
        FutureTarget<File> target = Glide.with(app).asFile().load(image).diskCacheStrategy(DiskCacheStrategy.NONE).submit();
        TestBackend.waitUntil(target::isDone);
        // asFile yields a File; equality with the source shows the file itself was handed back.
        assertEquals(image, target.get());
    }
}
