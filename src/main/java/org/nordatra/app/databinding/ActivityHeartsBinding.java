/*
 * Binds the hearts screen layout, whose FrameLayout root holds a message editor, plus and minus
 * icons, a seek bar, a progress block and a send button. inflate creates the tree without
 * attaching it, attaches it only when asked, and passes it to bind. bind resolves every child by
 * id in a fixed order and throws NullPointerException naming the first one that is missing. The
 * ids come from three different R classes, so the layout must use, for each view, the id from the
 * class that bind names.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.views.BuggyEditText;
import org.nordatra.uikit.components.AppButton;
import org.nordatra.uikit.components.AppTextView;

public final class ActivityHeartsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final FrameLayout blockHearts;

  @NonNull
  public final AppTextView count;

  @NonNull
  public final AppCompatImageView editMessage;

  /**
   * Typed as the app's own EditText subclass, so the view declared in the layout must be that
   * class or a subclass.
   */
  @NonNull
  public final BuggyEditText etMessageToKid;

  @NonNull
  public final AppCompatImageView heart;

  @NonNull
  public final AppCompatImageView ivMinus;

  @NonNull
  public final AppCompatImageView ivPlus;

  @NonNull
  public final LinearLayout llProgress;

  /**
   * A FrameLayout in this layout, while another binding resolves the same id to a progress bar.
   * The field's type follows this layout's declaration, not the id.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final SeekBar seek;

  @NonNull
  public final AppButton send;

  @NonNull
  public final AppTextView title;

  private ActivityHeartsBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView back,
      @NonNull FrameLayout blockHearts, @NonNull AppTextView count,
      @NonNull AppCompatImageView editMessage, @NonNull BuggyEditText etMessageToKid,
      @NonNull AppCompatImageView heart, @NonNull AppCompatImageView ivMinus,
      @NonNull AppCompatImageView ivPlus, @NonNull LinearLayout llProgress,
      @NonNull FrameLayout progress, @NonNull SeekBar seek, @NonNull AppButton send,
      @NonNull AppTextView title) {
    this.rootView = rootView;
    this.back = back;
    this.blockHearts = blockHearts;
    this.count = count;
    this.editMessage = editMessage;
    this.etMessageToKid = etMessageToKid;
    this.heart = heart;
    this.ivMinus = ivMinus;
    this.ivPlus = ivPlus;
    this.llProgress = llProgress;
    this.progress = progress;
    this.seek = seek;
    this.send = send;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeartsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than the parent, which the
    // FrameLayout cast in bind relies on.
    View root = inflater.inflate(R.layout.activity_hearts, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeartsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // back uses an id from another package's R class, as progress does below, while most other
      // views use this app's R.
      id = ru.gdemoideti.parent.R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.block_hearts;
      // Lookups stop at the first null, so a layout missing both block_hearts and seek reports
      // only block_hearts.
      FrameLayout blockHearts = ViewBindings.findChildViewById(rootView, id);
      if (blockHearts == null) {
        break missingId;
      }

      id = R.id.count;
      AppTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.edit_message;
      AppCompatImageView editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.etMessageToKid;
      BuggyEditText etMessageToKid = ViewBindings.findChildViewById(rootView, id);
      if (etMessageToKid == null) {
        break missingId;
      }

      id = R.id.heart;
      AppCompatImageView heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.ivMinus;
      AppCompatImageView ivMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivMinus == null) {
        break missingId;
      }

      id = R.id.ivPlus;
      AppCompatImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
        break missingId;
      }

      id = R.id.llProgress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      // If the layout puts a view of another class under this id, this assignment fails with
      // ClassCastException rather than the missing-view error.
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.seek;
      SeekBar seek = ViewBindings.findChildViewById(rootView, id);
      if (seek == null) {
        break missingId;
      }

      id = R.id.send;
      AppButton send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // title comes from org.nordatra.R, so the layout must use that package's title id.
      id = org.nordatra.R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the constructor only stores the references, so the
      // binding does nothing further with the views.
      return new ActivityHeartsBinding((FrameLayout) rootView, back, blockHearts, count,
          editMessage, etMessageToKid, heart, ivMinus, ivPlus, llProgress, progress, seek, send,
          title);
    }
    // For example, if every lookup through send succeeds but title is absent, id holds the title
    // id from the other R class, and getResourceName returns that resource's full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
