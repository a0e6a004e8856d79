/*
 * Binds the fragment_watch_parent_number layout to typed fields: a ConstraintLayout with two
 * InputEditText fields, a MaterialProgressBar with a companion View, a save button and two text
 * views. inflate builds the tree, and bind finds the seven child views in field order and passes
 * them with the root to the private constructor. If an id cannot be found, bind throws with the
 * resource name of the first one. Six ids come from another package's R class and textView2 from
 * the app's own R.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.guidelineViews.input.InputEditText;

/**
 * Each field is final and assigned once, so a binding always reflects the single tree it was
 * created from.
 */
public final class FragmentWatchParentNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InputEditText parentNumberInputEditText;

  @NonNull
  public final MaterialProgressBar parentNumberProgressBar;

  /**
   * A plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View parentNumberProgressView;

  @NonNull
  public final InputEditText parentRoleInputEditText;

  @NonNull
  public final AppCompatButton parentSaveNumberButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  /**
   * Private; bind is the only caller, and it has already checked every argument against null.
   */
  private FragmentWatchParentNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputEditText parentNumberInputEditText,
      @NonNull MaterialProgressBar parentNumberProgressBar, @NonNull View parentNumberProgressView,
      @NonNull InputEditText parentRoleInputEditText, @NonNull AppCompatButton parentSaveNumberButton,
      @NonNull TextView textView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.parentNumberInputEditText = parentNumberInputEditText;
    this.parentNumberProgressBar = parentNumberProgressBar;
    this.parentNumberProgressView = parentNumberProgressView;
    this.parentRoleInputEditText = parentRoleInputEditText;
    this.parentSaveNumberButton = parentSaveNumberButton;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchParentNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchParentNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false; when attachToParent is true, addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_watch_parent_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchParentNumberBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.parentNumberInputEditText;
      InputEditText parentNumberInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (parentNumberInputEditText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.parentNumberProgressBar;
      MaterialProgressBar parentNumberProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (parentNumberProgressBar == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.parentNumberProgressView;
      View parentNumberProgressView = ViewBindings.findChildViewById(rootView, id);
      if (parentNumberProgressView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.parentRoleInputEditText;
      InputEditText parentRoleInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (parentRoleInputEditText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.parentSaveNumberButton;
      AppCompatButton parentSaveNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (parentSaveNumberButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Only textView2 uses the app's R; textView just above uses the other package's R.
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even when all
      // seven children were found.
      return new FragmentWatchParentNumberBinding((ConstraintLayout) rootView,
          parentNumberInputEditText, parentNumberProgressBar, parentNumberProgressView,
          parentRoleInputEditText, parentSaveNumberButton, textView, textView2);
    }
    // Reached only through a break, with id naming the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
