package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.nordatra.support.successcase.impl.R;

public final class SuccessCaseShareBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final org.nordatra.tenetds.classic.GraphicBlock illustration;
  @NonNull
  public final com.google.android.material.textview.MaterialTextView titleView;
  @NonNull
  public final com.google.android.material.textview.MaterialTextView subtitleView;
  @NonNull
  public final org.nordatra.uikit.combos.universalBlock.UniversalBlock blockWithShareLink;
  @NonNull
  public final com.google.android.material.button.MaterialButton closeButton;

  private SuccessCaseShareBinding(@NonNull android.widget.LinearLayout rootView, @NonNull org.nordatra.tenetds.classic.GraphicBlock illustration, @NonNull com.google.android.material.textview.MaterialTextView titleView, @NonNull com.google.android.material.textview.MaterialTextView subtitleView, @NonNull org.nordatra.uikit.combos.universalBlock.UniversalBlock blockWithShareLink, @NonNull com.google.android.material.button.MaterialButton closeButton) {
    this.rootView = rootView;
    this.illustration = illustration;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.blockWithShareLink = blockWithShareLink;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuccessCaseShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuccessCaseShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.success_case_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuccessCaseShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.illustration;
      org.nordatra.tenetds.classic.GraphicBlock illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }
      id = R.id.titleView;
      com.google.android.material.textview.MaterialTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.subtitleView;
      com.google.android.material.textview.MaterialTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }
      id = R.id.blockWithShareLink;
      org.nordatra.uikit.combos.universalBlock.UniversalBlock blockWithShareLink = ViewBindings.findChildViewById(rootView, id);
      if (blockWithShareLink == null) {
        break missingId;
      }
      id = R.id.closeButton;
      com.google.android.material.button.MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      return new SuccessCaseShareBinding((android.widget.LinearLayout) rootView, illustration, titleView, subtitleView, blockWithShareLink, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
