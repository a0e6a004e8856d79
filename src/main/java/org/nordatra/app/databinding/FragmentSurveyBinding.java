/*
 * Wraps a layout rooted at a FrameLayout that holds a comment field, three AppTextViews, a
 * progress bar, a list and a send button. The inflate overloads produce the view and pass it to
 * bind. bind resolves the seven children in a fixed order and either returns a binding with every
 * field set, or throws a NullPointerException naming the first ID it could not find.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentSurveyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set only through the private constructor, which bind calls after every lookup has succeeded,
   * so this field and the six below are never null.
   */
  @NonNull
  public final AppCompatEditText commentEditText;

  @NonNull
  public final AppTextView description;

  @NonNull
  public final AppTextView emptyTextView;

  @NonNull
  public final MaterialProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatButton sendButton;

  @NonNull
  public final AppTextView title;

  private FragmentSurveyBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatEditText commentEditText, @NonNull AppTextView description,
      @NonNull AppTextView emptyTextView, @NonNull MaterialProgressBar progress,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatButton sendButton,
      @NonNull AppTextView title) {
    this.rootView = rootView;
    this.commentEditText = commentEditText;
    this.description = description;
    this.emptyTextView = emptyTextView;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.sendButton = sendButton;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML are not applied as layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false, so root is the inflated layout and not the parent. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSurveyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Most IDs here come from ru.gdemoideti.parent.R, and title comes from org.nordatra.R. A
      // view carrying any other ID is not found.
      id = ru.gdemoideti.parent.R.id.commentEditText;
      // The result type of findChildViewById is taken from the variable it is assigned to. A view
      // of an unrelated class under this ID therefore throws ClassCastException here rather than
      // yielding null.
      AppCompatEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.description;
      AppTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.emptyTextView;
      AppTextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      // MaterialProgressBar comes from an external library, so the view under this ID must be that
      // class or a subclass of it.
      MaterialProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.sendButton;
      AppCompatButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters. description, emptyTextView and
      // title are all AppTextView, so swapping two of them would still compile.
      return new FragmentSurveyBinding((FrameLayout) rootView, commentEditText, description,
          emptyTextView, progress, recyclerView, sendButton, title);
    }
    // id still holds the value set just before the failed lookup; for example, a missing
    // sendButton is reported with the sendButton resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
