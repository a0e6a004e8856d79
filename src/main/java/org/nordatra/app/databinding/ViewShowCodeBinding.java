/*
 * Holds typed references to the views of the view_show_code layout: a LinearLayout root with an
 * app icon, install text, a back image, a code block with its text and label, and a progress bar.
 * The inflate overloads build the view tree and pass it to bind. bind looks up each required child
 * by id, in a fixed order. It returns a binding over all of them, or throws naming the first id it
 * could not find. The public fields are final and set once in the constructor.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.app.R;
import org.nordatra.app.newarch.view.RoundCornersImageView;
import org.nordatra.uikit.components.AppTextView;

public final class ViewShowCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundCornersImageView appIcon;

  @NonNull
  public final AppTextView appInstallTxt;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final LinearLayout blockCode;

  @NonNull
  public final AppTextView code;

  @NonNull
  public final AppTextView labelOnCode;

  @NonNull
  public final MaterialProgressBar progress;

  /**
   * Refers to the same LinearLayout object as rootView, because bind casts the root once for each
   * of them.
   */
  @NonNull
  public final LinearLayout showCodeView;

  private ViewShowCodeBinding(@NonNull LinearLayout rootView, @NonNull RoundCornersImageView appIcon,
      @NonNull AppTextView appInstallTxt, @NonNull AppCompatImageView back,
      @NonNull LinearLayout blockCode, @NonNull AppTextView code, @NonNull AppTextView labelOnCode,
      @NonNull MaterialProgressBar progress, @NonNull LinearLayout showCodeView) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appInstallTxt = appInstallTxt;
    this.back = back;
    this.blockCode = blockCode;
    this.code = code;
    this.labelOnCode = labelOnCode;
    this.progress = progress;
    this.showCodeView = showCodeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShowCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShowCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can derive the root's layout parameters from it; false
    // keeps the inflater from attaching, and the addView below does that instead. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_show_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShowCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labelled block leaves id
    // on the missing resource. For example, if app_icon is found but app_install_txt is not, the
    // error names app_install_txt and no later lookup runs.
    missingId: {
      id = R.id.app_icon;
      RoundCornersImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_install_txt;
      AppTextView appInstallTxt = ViewBindings.findChildViewById(rootView, id);
      if (appInstallTxt == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.block_code;
      LinearLayout blockCode = ViewBindings.findChildViewById(rootView, id);
      if (blockCode == null) {
        break missingId;
      }

      id = R.id.code;
      AppTextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.label_on_code;
      AppTextView labelOnCode = ViewBindings.findChildViewById(rootView, id);
      if (labelOnCode == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      MaterialProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so a root that is not a LinearLayout fails
      // with ClassCastException instead of the missing-view error.
      LinearLayout showCodeView = (LinearLayout) rootView;

      return new ViewShowCodeBinding((LinearLayout) rootView, appIcon, appInstallTxt, back,
          blockCode, code, labelOnCode, progress, showCodeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
