/*
 * Opens the child tasks and goals screen from the functions menu. An analytics event is recorded
 * on every call, before the watch check, so watch children are counted too; they then get the
 * tasks stub instead of the screen. Other children are routed through BackwardCompatibilityUtils
 * with screen id 12 and a ChildTasksAndGoalsArguments built from the passed child.
 */
package org.nordatra.app.functions;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.newarch.screen.childtasksandgoals.ChildTasksAndGoalsArguments;
import org.nordatra.app.newarch.screen.stubFunctionsForWatch.StubForWatchFragment;
import org.nordatra.base.navigation.BackwardCompatibilityUtils;
import org.nordatra.family.parent.Child;
import org.nordatra.family.parent.ChildrenUtils;
import org.koin.java.KoinJavaComponent;

public class ChildTasksFunction extends BaseFunction implements IFunction {
    private final Lazy<ChildrenUtils> children = KoinJavaComponent.inject(ChildrenUtils.class);
    private final Lazy<AnalyticsTracker> analyticsTracker = KoinJavaComponent.inject(AnalyticsTracker.class);

    @Override
    public void showFunction(final Context activity, final Child child, String analyticsRef) {
        analyticsTracker.getValue().track(new AnalyticsEvent.Empty("open_function_tasks", false, false));
        // The decision uses the child currently selected in ChildrenUtils, not the child argument.
        if (isStubNeeded()) {
            // The context is cast directly, so a caller passing a context that is not a
            // FragmentActivity gets a ClassCastException in this branch.
            StubForWatchFragment.Launcher.showTasksStub((FragmentActivity) activity);
            return;
        }

        BackwardCompatibilityUtils.INSTANCE.showScreen(
                activity,
                12,
                new ChildTasksAndGoalsArguments(child, null, false, false, false)
        );
    }

    private boolean isStubNeeded() {
        return children.getValue().getSelectedChild().isWatch();
    }


    @Override
    public int getFunctionIcon(final Child child) {
        return R.drawable.ic_menu_child_tasks;
    }

    @Override
    public int getFunctionTitle(final Child child) {
        return R.string.app_menu_child_tasks;
    }

    @Override
    public boolean isAvailableWithoutActivation() {
        return true;
    }

    @Override
    public String getFunctionId() {
        return Functions.FUNC_TASKS;
    }
}
