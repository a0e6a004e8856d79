package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

import androidx.annotation.NonNull;

/**
 * Helper for accessing features on {@link InputContentInfo}. input content 信息包装
 */
public final class InputContentInfoCompat {
    /**
     * Every public method delegates here; it is set once in the private constructor.
     */
    @NonNull
    final private InputContentInfoCompatImpl mImpl;

    private InputContentInfoCompat(@NonNull InputContentInfoCompatImpl impl) {
        this.mImpl = impl;
    }

    /**
     * Creates a new instance of {@link InputContentInfoCompat}.
     *
     * @param object {@link InputContentInfo} object created on the client side.
     * @return a new instance of {@link InputContentInfoCompat}, which wraps given
     * {@link InputContentInfo}, or null if {@code object} is null.
     */
    public static InputContentInfoCompat wrap(Object object) {
        if (object == null) {
            return null;

        }
        // Always uses the API 25 implementation, as InputContentInfo exists only from API 25; a
        // non-InputContentInfo object fails the cast there.
        return new InputContentInfoCompat(new InputContentInfoCompatApi25Impl(object));
    }

    /**
     * Content URI to be exported from the IME application to the target application.
     *
     * @return Content URI to be examined.
     * @see InputContentInfo#getContentUri()
     */
    @NonNull
    public Uri getContentUri() {
        return mImpl.getContentUri();
    }

    /**
     * Retrieves a MIME {@link ClipDescription} object for this input content. IME can filter out
     * {@link InputContentInfoCompat} by checking the MIME type.
     *
     * @return MIME {@link ClipDescription} object for this input content.
     * @see InputContentInfo#getDescription()
     */
    @NonNull
    public ClipDescription getDescription() {
        return mImpl.getDescription();
    }

    /**
     * Returns the optional link URI of the content.
     *
     * @return The link URI.
     * @see InputContentInfo#getLinkUri()
     */
    public Uri getLinkUri() {
        // May be null, since the link URI is optional.
        return mImpl.getLinkUri();
    }

    /**
     * Requests the system to temporarily grant the read URI permission.
     *
     * @see InputContentInfo#requestPermission()
     */
    public void requestPermission() {
        mImpl.requestPermission();
    }

    /**
     * Retrieves the raw {@link InputContentInfo} that backs this object.
     *
     * @return raw {@link InputContentInfo} object that is wrapped by this object.
     */
    public Object unwrap() {
        // Returns the same platform object that was passed to wrap.
        return mImpl.getInputContentInfo();
    }

    /**
     * Private, so the API 25 class is its only implementation.
     */
    private interface InputContentInfoCompatImpl {
        @NonNull
        Uri getContentUri();

        @NonNull
        ClipDescription getDescription();

        void requestPermission();

        /**
         * Typed as Object so this interface's signatures avoid the API 25 class.
         */
        Object getInputContentInfo();

        Uri getLinkUri();
    }

    private static final class InputContentInfoCompatApi25Impl implements InputContentInfoCompatImpl {
        @NonNull
        final InputContentInfo mObject;

        InputContentInfoCompatApi25Impl(@NonNull Object inputContentInfo) {
            // The cast happens once here, so a wrong type fails at wrap time rather than on a
            // later call.
            this.mObject = (InputContentInfo) inputContentInfo;
        }

        @Override
        @NonNull
        public Uri getContentUri() {
            return mObject.getContentUri();
        }

        @Override
        @NonNull
        public ClipDescription getDescription() {
            return mObject.getDescription();
        }

        @Override
        public void requestPermission() {
            mObject.requestPermission();
        }

        @Override
        @NonNull
        public Object getInputContentInfo() {
            return mObject;
        }

        @Override
        public Uri getLinkUri() {
            return mObject.getLinkUri();
        }
    }

}
