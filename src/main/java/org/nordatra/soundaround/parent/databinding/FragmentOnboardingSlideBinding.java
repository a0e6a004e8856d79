package org.nordatra.soundaround.parent.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.soundaround.parent.R;
import org.nordatra.tenetds.classic.GraphicBlock;
import unnamed.PopupContentView;

/** Binds R.layout.fragment_onboarding_slide: a sound onboarding slide's header, picture and note. */
public final class FragmentOnboardingSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView additionalInfo;

  @NonNull
  public final PopupContentView header;

  @NonNull
  public final GraphicBlock illustration;

  private FragmentOnboardingSlideBinding(@NonNull LinearLayout rootView, @NonNull TextView additionalInfo,
      @NonNull PopupContentView header, @NonNull GraphicBlock illustration) {
    this.rootView = rootView;
    this.additionalInfo = additionalInfo;
    this.header = header;
    this.illustration = illustration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingSlideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.additionalInfo;
      TextView additionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfo == null) {
        break missingId;
      }
      id = R.id.header;
      PopupContentView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.illustration;
      GraphicBlock illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }
      return new FragmentOnboardingSlideBinding((LinearLayout) rootView, additionalInfo, header, illustration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
