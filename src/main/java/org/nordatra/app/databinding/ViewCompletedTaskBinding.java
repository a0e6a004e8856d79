/*
 * Binds the view_completed_task layout: a LinearLayout root with a task image in a CardView, a
 * task icon, title, day and task name texts, accept and decline buttons, a later view and a
 * progress view. Control runs from inflate to bind to the private constructor, and bind also
 * accepts a root inflated elsewhere. bind resolves twelve required children in a fixed order and
 * stops at the first missing one, naming it in a NullPointerException. Callers then use the public
 * final fields directly, and each of them is non-null once a binding exists.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ViewCompletedTaskBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AppCompatButton acceptButton;

    public final FrameLayout buttonFrameLayout;

    public final LinearLayout buttonLayout;

    public final TextView dayCompleteTextView;

    public final AppCompatButton declineButton;

    /**
     * Declared as TextView, not a button type, so only TextView methods are available here without
     * a cast.
     */
    public final TextView laterButton;

    /**
     * Typed as plain View, so callers reach it only through the base View API.
     */
    public final View progressView;

    public final AppCompatImageView taskIconView;

    public final CardView taskImageLayout;

    public final AppCompatImageView taskImageView;

    public final TextView taskNameTextView;

    public final TextView titleTextView;

    /**
     * Private, so a binding exists only after bind has found all twelve children.
     */
    private ViewCompletedTaskBinding(LinearLayout rootView, AppCompatButton acceptButton,
            FrameLayout buttonFrameLayout, LinearLayout buttonLayout, TextView dayCompleteTextView,
            AppCompatButton declineButton, TextView laterButton, View progressView,
            AppCompatImageView taskIconView, CardView taskImageLayout,
            AppCompatImageView taskImageView, TextView taskNameTextView, TextView titleTextView) {
        this.rootView = rootView;
        this.acceptButton = acceptButton;
        this.buttonFrameLayout = buttonFrameLayout;
        this.buttonLayout = buttonLayout;
        this.dayCompleteTextView = dayCompleteTextView;
        this.declineButton = declineButton;
        this.laterButton = laterButton;
        this.progressView = progressView;
        this.taskIconView = taskIconView;
        this.taskImageLayout = taskImageLayout;
        this.taskImageView = taskImageView;
        this.taskNameTextView = taskNameTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewCompletedTaskBinding inflate(LayoutInflater inflater) {
        // A null parent and false produce an unattached root without parent layout params.
        return inflate(inflater, null, false);
    }

    public static ViewCompletedTaskBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the layout root, which bind needs.
        // Attaching happens separately through addView, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.view_completed_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewCompletedTaskBinding bind(View rootView) {
        int id;
        missingId: {
            // Most ids here come from ru.gdemoideti.parent.R. Only taskIconView below is read from
            // org.nordatra.app.R.
            id = ru.gdemoideti.parent.R.id.acceptButton;
            // Lookups run in field declaration order, and id is overwritten before each one. If
            // laterButton and titleText are both missing, the loop breaks at laterButton, and the
            // message names laterButton because it comes first.
            AppCompatButton acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.buttonFrameLayout;
            FrameLayout buttonFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonFrameLayout == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.buttonLayout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.dayCompleteTextView;
            TextView dayCompleteTextView = ViewBindings.findChildViewById(rootView, id);
            if (dayCompleteTextView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.declineButton;
            AppCompatButton declineButton = ViewBindings.findChildViewById(rootView, id);
            if (declineButton == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.laterButton;
            TextView laterButton = ViewBindings.findChildViewById(rootView, id);
            if (laterButton == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.progressView;
            View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.taskIconView;
            // If the view found under this id is not an AppCompatImageView, the implicit cast at
            // this assignment throws ClassCastException instead of taking the missing-id path.
            AppCompatImageView taskIconView = ViewBindings.findChildViewById(rootView, id);
            if (taskIconView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.taskImageLayout;
            // Typed as CardView, so the view under this id must be a CardView or the assignment
            // throws ClassCastException.
            CardView taskImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (taskImageLayout == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.taskImageView;
            AppCompatImageView taskImageView = ViewBindings.findChildViewById(rootView, id);
            if (taskImageView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.taskNameTextView;
            TextView taskNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (taskNameTextView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The layout root must be a LinearLayout for this cast to succeed.
            return new ViewCompletedTaskBinding((LinearLayout) rootView, acceptButton,
                    buttonFrameLayout, buttonLayout, dayCompleteTextView, declineButton,
                    laterButton, progressView, taskIconView, taskImageLayout, taskImageView,
                    taskNameTextView, titleTextView);
        }
        // Only a break reaches this point, so id always holds the resource that was not found, and
        // its resource name is put into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
