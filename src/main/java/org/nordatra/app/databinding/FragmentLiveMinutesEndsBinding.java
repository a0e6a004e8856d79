/*
 * Binds the layout shown when live minutes end. Its FrameLayout root contains an explanation
 * ConstraintLayout, an icon, a title, a message, an action button, a guideline and two spacer
 * views. inflate creates the tree and passes its root to bind. bind resolves all eight child views
 * in a fixed order and either returns a binding whose final fields point at them or throws a
 * NullPointerException naming the first id not found. The spacers and the guideline are required
 * like every other view, so removing any of them from the layout makes bind throw.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentLiveMinutesEndsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton action;

  @NonNull
  public final ConstraintLayout explanationContent;

  @NonNull
  public final Guideline guidLine;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppTextView message;

  @NonNull
  public final View space1;

  @NonNull
  public final View space2;

  @NonNull
  public final AppTextView title;

  /**
   * All nine references are set once here. The constructor is private, so instances come only from
   * bind, which passes no null view.
   */
  private FragmentLiveMinutesEndsBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton action,
      @NonNull ConstraintLayout explanationContent, @NonNull Guideline guidLine,
      @NonNull AppCompatImageView icon, @NonNull AppTextView message, @NonNull View space1,
      @NonNull View space2, @NonNull AppTextView title) {
    this.rootView = rootView;
    this.action = action;
    this.explanationContent = explanationContent;
    this.guidLine = guidLine;
    this.icon = icon;
    this.message = message;
    this.space1 = space1;
    this.space2 = space2;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveMinutesEndsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveMinutesEndsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the FrameLayout root for bind instead of parent. parent
    // must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_live_minutes_ends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveMinutesEndsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Ids here mix ru.gdemoideti.parent.R, org.nordatra.R and this module's R. Each one must
      // match an id declared in the layout.
      id = ru.gdemoideti.parent.R.id.action;
      AppCompatButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.explanation_content;
      ConstraintLayout explanationContent = ViewBindings.findChildViewById(rootView, id);
      if (explanationContent == null) {
        break missingId;
      }

      id = R.id.guidLine;
      Guideline guidLine = ViewBindings.findChildViewById(rootView, id);
      if (guidLine == null) {
        break missingId;
      }

      id = org.nordatra.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = org.nordatra.R.id.message;
      AppTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // space1 and space2 are typed as plain View, so any view class carrying these ids satisfies
      // the lookup.
      id = R.id.space1;
      View space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space2;
      View space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so a layout with a different root type throws
      // ClassCastException even when every child was found.
      return new FragmentLiveMinutesEndsBinding((FrameLayout) rootView, action,
          explanationContent, guidLine, icon, message, space1, space2, title);
    }
    // Example: if icon is absent, then action, explanationContent and guidLine were found, id was
    // last set to the icon id, and the message reports that id's package:id/icon name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
