/*
 * Keeps a TextPaint configured from a TextAppearance and caches the text width and ascent measured
 * with it, recomputing them only while dirty is true. Font callbacks and setTextAppearance set the
 * flag, and setDirty and setRemeasureRequired assign it directly. getTextWidth or getTextHeight
 * then measure the string passed in and clear the flag. Changes are reported to a
 * ViewStateCallback held through a WeakReference, so once it is collected, notifications stop
 * without error.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class TextPaintHelper {
    private final TextPaint paint = new TextPaint(1);
    private final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
        @Override
        public void a(int reason) {
            dirty = true;
            final ViewStateCallback callback = TextPaintHelper.this.callback.get();
            if (callback != null) {
                callback.onTextMetricsChanged();
            }
        }

        @Override
        public void b(@NonNull Typeface typeface, boolean fontResolved) {
            // When fontResolved is true nothing is invalidated; only the false case marks the
            // cache stale and notifies.
            if (fontResolved) {
                return;
            }

            dirty = true;
            final ViewStateCallback callback = TextPaintHelper.this.callback.get();
            if (callback != null) {
                callback.onTextMetricsChanged();
            }
        }
    };
    private TextAppearance textAppearance;

    private float textHeight;
    private float textWidth;
    private boolean dirty = true;
    private WeakReference<ViewStateCallback> callback = new WeakReference<>(null);

    public TextPaintHelper(ViewStateCallback callback) {
        setCallback(callback);
    }

    private float measureAscent(String text) {
        if (text == null) {
            return 0F;
        }
        // text is used only for the null check; the ascent comes from the paint's font metrics, so
        // every non-null string gives the same height, and Math.abs turns the negative ascent into
        // a positive value.
        return Math.abs(paint.getFontMetrics().ascent);
    }

    private float measureWidth(CharSequence text) {
        if (text == null) {
            return 0f;
        }
        return paint.measureText(text, 0, text.length());
    }

    private void recalculate(final String text) {
        textWidth = measureWidth(text);
        textHeight = measureAscent(text);
        dirty = false;
    }

    public TextAppearance getTextAppearance() {
        return textAppearance;
    }

    /**
     * The cache is not keyed by the string. One dirty call recomputes both width and height for
     * its argument, and later calls with other text return those values until dirty is set again.
     */
    public float getTextHeight(final String str) {
        if (!dirty) {
            return textHeight;
        }

        recalculate(str);
        return textHeight;
    }

    @NonNull
    public TextPaint getPaint() {
        return paint;
    }

    public float getTextWidth(final String str) {
        if (!dirty) {
            return textWidth;
        }

        recalculate(str);
        return textWidth;
    }

    public void setCallback(ViewStateCallback newCallback) {
        this.callback = new WeakReference<>(newCallback);
    }

    public void setTextAppearance(TextAppearance appearance, Context context) {
        if (textAppearance != appearance) {
            textAppearance = appearance;

            if (appearance != null) {
                // paint.drawableState is taken from the callback's current state between the o and
                // n calls, and only when the callback is still reachable.
                appearance.o(context, paint, fontCallback);
                final ViewStateCallback callback = this.callback.get();
                if (callback != null) {
                    paint.drawableState = callback.getState();
                }
                appearance.n(context, paint, fontCallback);

                dirty = true;
            }

            // Listeners are notified even when appearance is null, but in that case dirty keeps
            // its previous value.
            final ViewStateCallback currentCallback = callback.get();
            if (currentCallback != null) {
                currentCallback.onTextMetricsChanged();
                currentCallback.onStateChange(currentCallback.getState());
            }
        }
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setRemeasureRequired(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Requires a non-null appearance stored by setTextAppearance; otherwise this throws
     * NullPointerException.
     */
    public void updateDrawState(Context context) {
        textAppearance.n(context, paint, fontCallback);
    }

    public interface ViewStateCallback {
        void onTextMetricsChanged();

        @NonNull
        int[] getState();

        boolean onStateChange(int[] state);
    }
}
