/*
 * A Parcelable base for styling hooks that subclasses override one by one. Each appearance getter
 * returns null by default, getTitle returns the title it is given, and onReset does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Being abstract, the class leaves the Parcelable methods to its concrete subclasses.
 */
public abstract class ResourceStyle implements Parcelable {
    public ColorStateList getTint(@NonNull Context context, int color, int chipStyle, int defaultStyler, boolean useRoundedCorner, boolean expand) {
        // Null here means no tint is supplied, and the other drawable and colour getters follow
        // the same rule until overridden.
        return null;
    }

    public Drawable getBackgroundDrawable(@NonNull Context context, int drawableState, int chipStyle, int defaultStyler, boolean useRoundedCorner, boolean expand) {
        return null;
    }

    public Drawable getIconDrawable(@NonNull Context context, int rippleColor, int chipStyle, int defaultStyler, boolean useRoundedCorner, boolean expand) {
        return null;
    }

    public Drawable getPlaceholder(@NonNull Context context, int rippleColor, int chipStyle, int defaultStyler, boolean useRoundedCorner, boolean expand) {
        return null;
    }

    public Drawable getErrorDrawable(@NonNull Context context, int rippleColor, int chipStyle, int defaultStyler, boolean useRoundedCorner, boolean expand) {
        return null;
    }

    public CharSequence getTitle(@NonNull Context context, int rippleColor, int chipStyle, int defaultStyler, boolean useRoundedCorner, boolean expand, CharSequence defaultTitle) {
        // Passing defaultTitle through leaves the title unchanged when a subclass does not
        // override this, e.g. "Home" comes back as "Home".
        return defaultTitle;
    }

    public ColorStateList getTextTint(@NonNull Context context, int rippleColor, int chipStyle, int defaultStyler, boolean useRoundedCorner, boolean expand) {
        return null;
    }

    /**
     * An empty hook; a subclass can clear any state it keeps here.
     */
    public void onReset(@NonNull Context context){

    }
}
