package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.nordatra.app.R;

/**
 * View binding of dialog_blocked_area: the FrameLayout root and the views the dialog uses.
 */
public final class DialogBlockedAreaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button confirm;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvTalkDesc;

  @NonNull
  public final TextView tvTalkTitle;

  private DialogBlockedAreaBinding(@NonNull FrameLayout rootView, @NonNull Button cancel, @NonNull Button confirm, @NonNull LinearLayout container, @NonNull TextView tvTalkDesc, @NonNull TextView tvTalkTitle) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.container = container;
    this.tvTalkDesc = tvTalkDesc;
    this.tvTalkTitle = tvTalkTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBlockedAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBlockedAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_blocked_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBlockedAreaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }
      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.tvTalkDesc;
      TextView tvTalkDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkDesc == null) {
        break missingId;
      }
      id = R.id.tvTalkTitle;
      TextView tvTalkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkTitle == null) {
        break missingId;
      }
      return new DialogBlockedAreaBinding((FrameLayout) rootView, cancel, confirm, container, tvTalkDesc, tvTalkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
