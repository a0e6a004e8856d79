/*
 * A cursor adapter that inflates its row views and drop-down views from layout resources. The
 * deprecated constructor points both at one layout and gets the LayoutInflater from the context.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class InflatingCursorAdapter extends BaseCursorAdapter {

    private int layoutId;
    private int dropDownLayoutId;

    private LayoutInflater inflater;

    /**
     * Uses {@code layoutId} for both the regular and the drop-down views.
     */
    @Deprecated
    public InflatingCursorAdapter(Context context, int layoutId, Cursor c,
                                  boolean autoRequery) {
        super(context, c, autoRequery);
        this.layoutId = layoutId;
        this.dropDownLayoutId = layoutId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, final Cursor cursor, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout parameters and adding the view
        // to the parent is left to the adapter's caller.
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownLayoutId, parent, false);
    }
}
