/*
 * Holds typed references to the notifications screen views and creates them in bind. bind finds
 * each required child of the root by id in a fixed order and throws a NullPointerException naming
 * the first id not found. The error and noData children are included layouts, so bind wraps each
 * found view in its own binding through that binding's bind method. Only after every lookup
 * succeeds is the root cast to CoordinatorLayout and the holder built.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import org.nordatra.commonds.ButtonBlock;
import org.nordatra.places.R;

/**
 * This class holds references to the views of the notifications screen layout.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class NotificationsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ConstraintLayout contentContainer;

    // Wraps the view found under R.id.error rather than holding the view itself.
    @NonNull
    public final ErrorViewBinding errorView;

    // Wraps the view found under R.id.noData rather than holding the view itself.
    @NonNull
    public final NoDataViewBinding noDataView;

    @NonNull
    public final ButtonBlock notificationButtonBlock;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final SwipeRefreshLayout refresh;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final MaterialButton turnOnNotifications;

    private NotificationsBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull ConstraintLayout contentContainer,
            @NonNull ErrorViewBinding errorView,
            @NonNull NoDataViewBinding noDataView,
            @NonNull ButtonBlock notificationButtonBlock,
            @NonNull RecyclerView recycler,
            @NonNull SwipeRefreshLayout refresh,
            @NonNull MaterialToolbar toolbar,
            @NonNull MaterialButton turnOnNotifications) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.errorView = errorView;
        this.noDataView = noDataView;
        this.notificationButtonBlock = notificationButtonBlock;
        this.recycler = recycler;
        this.refresh = refresh;
        this.toolbar = toolbar;
        this.turnOnNotifications = turnOnNotifications;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationsBinding bind(@NonNull View rootView) {
        // Set before each lookup, so the throw at the end reports the id that failed. For example,
        // if recycler is missing, the message names R.id.recycler.
        int id;
        id = R.id.contentContainer;
        ConstraintLayout contentContainer = ViewFinder.findChildViewById(rootView, id);
        if (contentContainer != null) {
            id = R.id.error;
            View error = ViewFinder.findChildViewById(rootView, id);
            if (error != null) {
                // The included layout is bound right after its container is found. Any exception
                // from ErrorViewBinding.bind propagates before the later views are checked.
                ErrorViewBinding binding_error = ErrorViewBinding.bind(error);
                id = R.id.noData;
                View noData = ViewFinder.findChildViewById(rootView, id);
                if (noData != null) {
                    NoDataViewBinding binding_noData = NoDataViewBinding.bind(noData);
                    id = R.id.notificationButtonBlock;
                    ButtonBlock notificationButtonBlock = ViewFinder.findChildViewById(rootView, id);
                    if (notificationButtonBlock != null) {
                        id = R.id.recycler;
                        RecyclerView recycler = ViewFinder.findChildViewById(rootView, id);
                        if (recycler != null) {
                            id = R.id.refresh;
                            SwipeRefreshLayout refresh = ViewFinder.findChildViewById(rootView, id);
                            if (refresh != null) {
                                id = R.id.toolbar;
                                MaterialToolbar toolbar = ViewFinder.findChildViewById(rootView, id);
                                if (toolbar != null) {
                                    id = R.id.turnOnNotifications;
                                    MaterialButton turnOnNotifications = ViewFinder.findChildViewById(rootView, id);
                                    if (turnOnNotifications != null) {
                                        // The root is cast only here, so a root that is not a
                                        // CoordinatorLayout fails with ClassCastException after
                                        // every child was found.
                                        return new NotificationsBinding((CoordinatorLayout) rootView, contentContainer, binding_error, binding_noData, notificationButtonBlock, recycler, refresh, toolbar, turnOnNotifications);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null, and getResourceName turns the id it failed on
        // into a readable name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
