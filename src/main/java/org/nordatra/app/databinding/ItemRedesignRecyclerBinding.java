/*
 * Binds the recycler item layout, whose FrameLayout root holds a rounded container, function and
 * question icons, and a function-name text view. inflate builds the tree from
 * item_redesign_recycler and passes it to bind. bind looks up the four children in order and
 * throws a NullPointerException naming the first missing id. mainContainer is not looked up: it is
 * the root view itself, so it and getRoot return the same object.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.views.RoundedLinearLayout;

public final class ItemRedesignRecyclerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedLinearLayout functionContainer;

  @NonNull
  public final AppCompatImageView iconFunction;

  @NonNull
  public final AppCompatImageView iconQuestion;

  /**
   * Holds the same FrameLayout instance as rootView, exposed publicly under this name.
   */
  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final AppCompatTextView nameFunction;

  private ItemRedesignRecyclerBinding(@NonNull FrameLayout rootView,
      @NonNull RoundedLinearLayout functionContainer, @NonNull AppCompatImageView iconFunction,
      @NonNull AppCompatImageView iconQuestion, @NonNull FrameLayout mainContainer,
      @NonNull AppCompatTextView nameFunction) {
    this.rootView = rootView;
    this.functionContainer = functionContainer;
    this.iconFunction = iconFunction;
    this.iconQuestion = iconQuestion;
    this.mainContainer = mainContainer;
    this.nameFunction = nameFunction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRedesignRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRedesignRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_redesign_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRedesignRecyclerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.functionContainer;
      RoundedLinearLayout functionContainer = ViewBindings.findChildViewById(rootView, id);
      if (functionContainer == null) {
        break missingId;
      }

      id = R.id.icon_function;
      AppCompatImageView iconFunction = ViewBindings.findChildViewById(rootView, id);
      if (iconFunction == null) {
        break missingId;
      }

      id = R.id.icon_question;
      AppCompatImageView iconQuestion = ViewBindings.findChildViewById(rootView, id);
      if (iconQuestion == null) {
        break missingId;
      }

      // There is no lookup here because findChildViewById searches only the root's children and
      // their descendants, never the root itself. The root view is instead cast and reused.
      FrameLayout mainContainer = (FrameLayout) rootView;

      // id changes only for real lookups. A missing name_function is therefore still reported by
      // name, even though the mainContainer step sits between it and icon_question.
      id = R.id.name_function;
      AppCompatTextView nameFunction = ViewBindings.findChildViewById(rootView, id);
      if (nameFunction == null) {
        break missingId;
      }

      // rootView and mainContainer receive the same reference, cast twice.
      return new ItemRedesignRecyclerBinding((FrameLayout) rootView, functionContainer, iconFunction,
          iconQuestion, mainContainer, nameFunction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
