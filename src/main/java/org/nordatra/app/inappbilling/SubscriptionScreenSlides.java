/*
 * Resolves paywall slide images, first as files downloaded under a "pay_slides" folder and
 * otherwise as drawables bundled with the app, and downloads those files once in the background.
 * loadImagesForThisDevice is the entry point. It fetches a name-to-URL map through
 * GetPayWallImages and hands it to writeImagesToFiles. It then records in shared preferences
 * whether every image was saved. getSlidePath later finds those files, searching app-internal
 * storage before external storage. LOADING and the preference flag are shared by all callers and
 * keep concurrent or repeated downloads from running.
 */
package org.nordatra.app.inappbilling;

import androidx.core.content.ContextCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.nordatra.app.App;
import org.nordatra.app.R;
import org.nordatra.app.api.settings.GetPayWallImages;
import org.nordatra.network.APIResult;

import timber.log.Timber;

public class SubscriptionScreenSlides {
    /**
     * Set to false in the static block and flipped with compareAndSet, so only one download thread
     * runs at a time.
     */
    static AtomicBoolean LOADING;
    /**
     * Fallback drawables keyed by slide name; names not listed here resolve to 0 in
     * getSlideResource.
     */
    private static HashMap<String, Integer> defaultSlides = new HashMap<String, Integer>();

    static {
        defaultSlides.put("slide_1", R.drawable.img_subs_1);
        defaultSlides.put("slide_2", R.drawable.img_subs_4);
        defaultSlides.put("slide_4", R.drawable.img_subs_3);
        defaultSlides.put("slide_5", R.drawable.img_subs_7);
        defaultSlides.put("slide_6", R.drawable.img_subs_9);
        defaultSlides.put("slide_7", R.drawable.img_subs_6);
        defaultSlides.put("slide_8", R.drawable.img_subs_8);

        defaultSlides.put("slide_12", R.drawable.img_subs_function_bonus);

        defaultSlides.put("slide_19", R.drawable.slide_geo_after_rate);

        defaultSlides.put("w_new_slide_1", R.drawable.a_watch_new_slide_1);
        defaultSlides.put("w_new_slide_2", R.drawable.a_watch_new_slide_2);
        defaultSlides.put("w_new_slide_3", R.drawable.a_watch_new_slide_3);
        defaultSlides.put("w_new_slide_4", R.drawable.a_watch_new_slide_4);
        defaultSlides.put("w_new_slide_5", R.drawable.a_watch_new_slide_5);
        defaultSlides.put("w_new_slide_6", R.drawable.watch_new_slide_6);
        defaultSlides.put("w_new_slide_7", R.drawable.a_watch_new_slide_7);

        LOADING = new AtomicBoolean(false);
    }

    public static String getSlidePath(String slideName) {
        File slideFile = new File(App.CONTEXT.getFilesDir(), "pay_slides/" + slideName);
        // The containment check stops a name such as "../x" from resolving to a file outside
        // pay_slides.
        if (isInDirectory(new File(App.CONTEXT.getFilesDir(), "pay_slides"), slideFile) && slideFile.exists()) {
            return "file://" + slideFile.getAbsolutePath();
        }
        // External directories are searched in the order ContextCompat returns them; entries are
        // null for storage that is currently unavailable.
        for (File externalFilesDir : ContextCompat.getExternalFilesDirs(App.CONTEXT, null)) {
            if (externalFilesDir != null) {
                File file = new File(externalFilesDir, "pay_slides/" + slideName);
                if (isInDirectory(new File(externalFilesDir, "pay_slides"), file) && file.exists()) {
                    return "file://" + file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    public static int getSlideResource(String slideName) {
        Integer num = defaultSlides.get(slideName);
        return num != null ? num : 0;
    }

    /**
     * Each call starts a new thread, but only the thread that wins compareAndSet does any work,
     * and the others return at once.
     */
    public static void loadImagesForThisDevice() {
        new Thread(() -> {
            if (!LOADING.compareAndSet(false, true)) {
                return;
            }
            if (isSlidesImagesDownloaded()) {
                // The flag is cleared before the early return so that later calls are not locked
                // out.
                LOADING.set(false);
                return;
            }
            APIResult images = new GetPayWallImages(App.getUid(), Locale.getDefault().getCountry()).execute();
            // A zero code with a non-null result counts as success, and the result is read as
            // slide name to image URL.
            if (images.code == 0 && images.result != null) {
                // The preference becomes true only if every entry was written: with 5 entries and
                // 4 written it stores false, so the next call downloads again.
                setSlidesImagesDownloaded(writeImagesToFiles((HashMap<String, String>) images.result) == ((HashMap<String, String>) images.result).size());
            }
            LOADING.set(false);
        }).start();
    }

    /**
     * Returns how many images were written, at most one file per name, placed in the first
     * directory where the download succeeds.
     */
    private static int writeImagesToFiles(HashMap<String, String> images) {
        int i = 0;
        for (String fileName : images.keySet()) {
            String url = images.get(fileName);
            // Candidate directories are rebuilt for each image, with internal storage first and
            // then every external directory.
            Iterator it = new ArrayList<File>() {{
                add(App.CONTEXT.getFilesDir());
                addAll(Arrays.asList(ContextCompat.getExternalFilesDirs(App.CONTEXT, null)));
            }}.iterator();
            byte[] buffer = new byte[8192];
            while (it.hasNext()) {
                File directory = (File) it.next();
                if (directory != null) {
                    File slidesDirectory = new File(directory, "pay_slides");
                    slidesDirectory.mkdirs();
                    File imageFile = new File(slidesDirectory, fileName);
                    // A name that escapes the folder is dropped entirely rather than retried in
                    // the next directory, and it is not counted.
                    if (!isInDirectory(slidesDirectory, imageFile)) {
                        break;
                    }
                    // A network or file error is logged, and the loop goes on to try the same
                    // image in the next directory.
                    try (InputStream input = FirebasePerfUrlConnection.openStream(new URL(url));
                         FileOutputStream output = new FileOutputStream(imageFile)) {
                        while (true) {
                            int b = input.read(buffer);
                            if (b <= 0) {
                                break;
                            }
                            output.write(buffer, 0, b);
                        }
                        i++;
                        Timber.tag("ScreenSlides").d("%s is loaded", fileName);
                        output.close();
                        input.close();
                        // Stops after the first directory that succeeds, so each image is counted
                        // at most once.
                        break;
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            }
        }
        return i;
    }

    private static boolean isInDirectory(File directory, File file) {
        try {
            // Appending the separator keeps siblings from matching, e.g. ".../pay_slides2/x" does
            // not start with ".../pay_slides/", and neither does the directory itself.
            String base = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // Paths that cannot be canonicalized are treated as outside the directory.
            return false;
        }
    }

    public static void setSlidesImagesDownloaded(boolean downloaded) {
        // apply() writes the preference asynchronously.
        App.SP_EDITOR.putBoolean("isSlidesDownloaded", downloaded).apply();
    }

    public static synchronized boolean isSlidesImagesDownloaded() {
        return App.SP_SETTINGS.getBoolean("isSlidesDownloaded", false);
    }
}
