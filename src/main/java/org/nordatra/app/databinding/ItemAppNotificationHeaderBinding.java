/*
 * Binds the notification header layout, a ConstraintLayout with seven child views including two
 * container layouts, several text views and a MaterialProgressBar, to typed fields. inflate builds
 * the tree and passes it to bind. bind resolves all seven children by id in a fixed order and
 * throws NullPointerException naming the first one that is missing. Every id comes from the app's
 * own R class except the progress bar's, which is taken from a different R class.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemAppNotificationHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout end;

  @NonNull
  public final AppTextView endTime;

  @NonNull
  public final AppTextView note;

  @NonNull
  public final MaterialProgressBar progress;

  @NonNull
  public final LinearLayout start;

  @NonNull
  public final AppTextView startTime;

  @NonNull
  public final AppTextView tvMinus;

  private ItemAppNotificationHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout end, @NonNull AppTextView endTime, @NonNull AppTextView note,
      @NonNull MaterialProgressBar progress, @NonNull LinearLayout start,
      @NonNull AppTextView startTime, @NonNull AppTextView tvMinus) {
    this.rootView = rootView;
    this.end = end;
    this.endTime = endTime;
    this.note = note;
    this.progress = progress;
    this.start = start;
    this.startTime = startTime;
    this.tvMinus = tvMinus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppNotificationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the header stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppNotificationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the header root for bind. addView attaches it
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_app_notification_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppNotificationHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run end, end_time, note, progress, start, start_time, tvMinus. Because id is
    // updated before each one, a break leaves it naming the first child that came back null.
    missingId: {
      id = R.id.end;
      LinearLayout end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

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

      // This id comes from ru.gdemoideti.parent.R, not from org.nordatra.app.R like the others.
      // It must match the id the progress view carries in this layout, or the lookup fails.
      id = ru.gdemoideti.parent.R.id.progress;
      // A view with this id that is not a MaterialProgressBar throws ClassCastException when the
      // result is assigned.
      MaterialProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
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

      id = R.id.tvMinus;
      AppTextView tvMinus = ViewBindings.findChildViewById(rootView, id);
      if (tvMinus == null) {
        break missingId;
      }

      // This is reached only after all seven lookups succeed. The root must also be a
      // ConstraintLayout for the cast.
      return new ItemAppNotificationHeaderBinding((ConstraintLayout) rootView, end, endTime, note,
          progress, start, startTime, tvMinus);
    }
    // The name is resolved through rootView's resources. If those resources do not hold the id,
    // for instance the progress id from the other R class, getResourceName throws
    // Resources.NotFoundException instead of this message being built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
