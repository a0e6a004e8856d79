package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream without reporting failures; a null stream is ignored.
 */
public final class CloseQuietly {

    private CloseQuietly() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do: the stream is being dropped anyway
        }
    }
}
