package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import org.nordatra.appusage.parent.impl.R;

/**
 * The statistics collect screen's views (statistic_parent_collect_fragment), as its fragment binds
 * them: the content container, the close and the "come back later" buttons.
 */
public final class StatisticParentCollectFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton closeButton;

    @NonNull
    public final MaterialButton collectButton;

    @NonNull
    public final FrameLayout container;

    private StatisticParentCollectFragmentBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton closeButton,
            @NonNull MaterialButton collectButton, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.collectButton = collectButton;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StatisticParentCollectFragmentBinding bind(@NonNull View view) {
        int id = R.id.closeButton;
        MaterialButton closeButton = ViewFinder.findChildViewById(view, id);
        if (closeButton != null) {
            id = R.id.collectButton;
            MaterialButton collectButton = ViewFinder.findChildViewById(view, id);
            if (collectButton != null) {
                id = R.id.container;
                FrameLayout container = ViewFinder.findChildViewById(view, id);
                if (container != null) {
                    return new StatisticParentCollectFragmentBinding((FrameLayout) view, closeButton, collectButton, container);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
