/*
 * Binds the activity_wsleeptime layout: a note, start and end rows that each hold an AppTextView
 * for a time, and a cancel/confirm button row. The inflate overloads create the view tree, and
 * bind resolves its eight children in a fixed sequence. A missing child ends binding with a
 * NullPointerException that names it; otherwise a binding with public final references is returned
 * for the caller to read.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ActivityWsleeptimeBinding implements ViewBinding {

  private final LinearLayout rootView;

  // views
  public final LinearLayout buttons;
  public final AppCompatButton cancel;
  public final AppCompatButton confirm;
  /**
   * The start and end containers are bound apart from their startTime and endTime text fields, so
   * a caller can reach the row and its text separately.
   */
  public final LinearLayout end;
  public final AppTextView endTime;
  public final AppTextView note;
  public final LinearLayout start;
  public final AppTextView startTime;

  private ActivityWsleeptimeBinding(LinearLayout rootView, LinearLayout buttons,
      AppCompatButton cancel, AppCompatButton confirm, LinearLayout end, AppTextView endTime,
      AppTextView note, LinearLayout start, AppTextView startTime) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.cancel = cancel;
    this.confirm = confirm;
    this.end = end;
    this.endTime = endTime;
    this.note = note;
    this.start = start;
    this.startTime = startTime;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWsleeptimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWsleeptimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate means the returned view is this layout's root. When
    // attachToParent is true, parent is dereferenced by addView and so must be non-null.
    View root = inflater.inflate(R.layout.activity_wsleeptime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWsleeptimeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so after a break it identifies exactly the view that
    // failed, and the error path below can report it.
    missingId:
    {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppCompatButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.end;
      LinearLayout end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      // For example, if end is present but end_time is absent, the break happens here and the
      // exception names end_time even if later views are missing too.
      id = R.id.end_time;
      AppTextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.note;
      AppTextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.start;
      LinearLayout start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.start_time;
      AppTextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      // Reached only when all eight lookups found their views; the root is cast to LinearLayout,
      // or a ClassCastException is thrown if it is another type.
      return new ActivityWsleeptimeBinding((LinearLayout) rootView, buttons, cancel, confirm, end,
          endTime, note, start, startTime);
    }
    // Resources.getResourceName converts the int id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
