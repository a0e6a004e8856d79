/*
 * Binds the views of the encouragement layout under a FrameLayout root: title and description
 * texts, a LinearLayout row, an EditText with a clear icon, plus and minus icons with a count
 * text, a RecyclerView, an AppButton and a progress overlay. inflate inflates
 * fragment_encouragement from this module's R and passes the root to bind. bind takes every child
 * id from ru.gdemoideti.parent.R and checks them in field order. It then builds the instance or
 * throws with the resource name of the first missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppButton;

public final class FragmentEncouragementBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the inflated root to FrameLayout only after every child
   * has been found.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout awardNameLayout;

  @NonNull
  public final TextView awardsCountTextView;

  @NonNull
  public final AppCompatImageView buttonMinus;

  @NonNull
  public final AppCompatImageView buttonPlus;

  @NonNull
  public final AppCompatImageView clearButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final AppButton doneButton;

  @NonNull
  public final EditText encouragementEditText;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * This view is declared as a plain View, so any view class under the progress id is accepted.
   */
  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTextView;

  /**
   * The constructor is private, so every instance comes from bind with all thirteen child views
   * already checked for null.
   */
  private FragmentEncouragementBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout awardNameLayout, @NonNull TextView awardsCountTextView,
      @NonNull AppCompatImageView buttonMinus, @NonNull AppCompatImageView buttonPlus,
      @NonNull AppCompatImageView clearButton, @NonNull TextView descriptionTextView,
      @NonNull AppButton doneButton, @NonNull EditText encouragementEditText,
      @NonNull NestedScrollView nestedScrollView, @NonNull View progress,
      @NonNull FrameLayout progressLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.awardNameLayout = awardNameLayout;
    this.awardsCountTextView = awardsCountTextView;
    this.buttonMinus = buttonMinus;
    this.buttonPlus = buttonPlus;
    this.clearButton = clearButton;
    this.descriptionTextView = descriptionTextView;
    this.doneButton = doneButton;
    this.encouragementEditText = encouragementEditText;
    this.nestedScrollView = nestedScrollView;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEncouragementBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams from a parent, and attaching is up to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEncouragementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates with attach false in every case. When attaching, the inflater would return
    // parent, while bind needs the layout root, so the root is added below instead.
    View root = inflater.inflate(R.layout.fragment_encouragement, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEncouragementBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below with its id.
    int id;
    // Each step writes id before its lookup, so a break leaves id on the missing view. Example: if
    // buttonMinus is found but buttonPlus is not, id stays ru.gdemoideti.parent.R.id.buttonPlus,
    // and the views from clearButton onward are never searched.
    missingId: {
      // The ids come from ru.gdemoideti.parent.R although the layout is from this module's R. Each
      // constant must equal the id used in fragment_encouragement, or the lookup returns null and
      // bind throws.
      id = ru.gdemoideti.parent.R.id.awardNameLayout;
      LinearLayout awardNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (awardNameLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.awardsCountTextView;
      TextView awardsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (awardsCountTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.buttonMinus;
      AppCompatImageView buttonMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.buttonPlus;
      AppCompatImageView buttonPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.clearButton;
      AppCompatImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.doneButton;
      AppButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.encouragementEditText;
      // The result is cast to EditText, so any EditText subclass under this id binds, but a view
      // of another class throws ClassCastException.
      EditText encouragementEditText = ViewBindings.findChildViewById(rootView, id);
      if (encouragementEditText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.recyclerView;
      // The RecyclerView is only looked up here; no adapter or layout manager is set on it.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // This is reached only after all thirteen children are found; a root that is not a
      // FrameLayout fails here with ClassCastException.
      return new FragmentEncouragementBinding((FrameLayout) rootView, awardNameLayout,
          awardsCountTextView, buttonMinus, buttonPlus, clearButton, descriptionTextView, doneButton,
          encouragementEditText, nestedScrollView, progress, progressLayout, recyclerView,
          titleTextView);
    }
    // getResourceName gives the missing id as package:type/entry; an id unknown to the resources
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
