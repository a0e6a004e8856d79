/*
 * Binds a layout with a FrameLayout root and one required TextView, stub_title, exposed as
 * stubTitle; getRoot returns the root given to bind.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.nordatra.app.R;

public final class StubTitleBinding implements RootViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView stubTitle;

    private StubTitleBinding(@NonNull FrameLayout rootView2, @NonNull TextView stubTitle2) {
        this.rootView = rootView2;
        this.stubTitle = stubTitle2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * When stub_title is not found, bind throws a NullPointerException with its full resource
     * name. The root is cast to FrameLayout only after the text view is found, so a different root
     * type fails with ClassCastException.
     */
    @NonNull
    public static StubTitleBinding bind(@NonNull View rootView2) {
        TextView textView = (TextView) ViewFinder.findChildView(rootView2, R.id.stub_title);
        if (textView != null) {
            return new StubTitleBinding((FrameLayout) rootView2, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.stub_title)));
    }
}
