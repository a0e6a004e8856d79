package org.nordatra.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/** Holds the views of fragment_child_change. */
public final class FragmentChildChangeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout vContent;

  @NonNull
  public final Toolbar vToolbar;

  @NonNull
  public final ImageView vChildPhotoPlaceholder;

  @NonNull
  public final ImageView vChildPhoto;

  @NonNull
  public final Button vPhotoButton;

  @NonNull
  public final EditText vInputEditText;

  @NonNull
  public final LinearLayout vBoyButton;

  @NonNull
  public final LottieAnimationView vBoyImageAnimation;

  @NonNull
  public final LinearLayout vGirlButton;

  @NonNull
  public final LottieAnimationView vGirlImageAnimation;

  @NonNull
  public final Button vSaveButton;

  @NonNull
  public final FrameLayout vProgressBar;

  private FragmentChildChangeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout vContent, @NonNull Toolbar vToolbar, @NonNull ImageView vChildPhotoPlaceholder, @NonNull ImageView vChildPhoto, @NonNull Button vPhotoButton, @NonNull EditText vInputEditText, @NonNull LinearLayout vBoyButton, @NonNull LottieAnimationView vBoyImageAnimation, @NonNull LinearLayout vGirlButton, @NonNull LottieAnimationView vGirlImageAnimation, @NonNull Button vSaveButton, @NonNull FrameLayout vProgressBar) {
    this.rootView = rootView;
    this.vContent = vContent;
    this.vToolbar = vToolbar;
    this.vChildPhotoPlaceholder = vChildPhotoPlaceholder;
    this.vChildPhoto = vChildPhoto;
    this.vPhotoButton = vPhotoButton;
    this.vInputEditText = vInputEditText;
    this.vBoyButton = vBoyButton;
    this.vBoyImageAnimation = vBoyImageAnimation;
    this.vGirlButton = vGirlButton;
    this.vGirlImageAnimation = vGirlImageAnimation;
    this.vSaveButton = vSaveButton;
    this.vProgressBar = vProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChildChangeBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.vContent;
    LinearLayout vContent = ViewBindings.findChildViewById(rootView, id);
    if (vContent == null) return missing(rootView, id);
    id = R.id.vToolbar;
    Toolbar vToolbar = ViewBindings.findChildViewById(rootView, id);
    if (vToolbar == null) return missing(rootView, id);
    id = R.id.vChildPhotoPlaceholder;
    ImageView vChildPhotoPlaceholder = ViewBindings.findChildViewById(rootView, id);
    if (vChildPhotoPlaceholder == null) return missing(rootView, id);
    id = R.id.vChildPhoto;
    ImageView vChildPhoto = ViewBindings.findChildViewById(rootView, id);
    if (vChildPhoto == null) return missing(rootView, id);
    id = R.id.vPhotoButton;
    Button vPhotoButton = ViewBindings.findChildViewById(rootView, id);
    if (vPhotoButton == null) return missing(rootView, id);
    id = R.id.vInputEditText;
    EditText vInputEditText = ViewBindings.findChildViewById(rootView, id);
    if (vInputEditText == null) return missing(rootView, id);
    id = R.id.vBoyButton;
    LinearLayout vBoyButton = ViewBindings.findChildViewById(rootView, id);
    if (vBoyButton == null) return missing(rootView, id);
    id = R.id.vBoyImageAnimation;
    LottieAnimationView vBoyImageAnimation = ViewBindings.findChildViewById(rootView, id);
    if (vBoyImageAnimation == null) return missing(rootView, id);
    id = R.id.vGirlButton;
    LinearLayout vGirlButton = ViewBindings.findChildViewById(rootView, id);
    if (vGirlButton == null) return missing(rootView, id);
    id = R.id.vGirlImageAnimation;
    LottieAnimationView vGirlImageAnimation = ViewBindings.findChildViewById(rootView, id);
    if (vGirlImageAnimation == null) return missing(rootView, id);
    id = R.id.vSaveButton;
    Button vSaveButton = ViewBindings.findChildViewById(rootView, id);
    if (vSaveButton == null) return missing(rootView, id);
    id = R.id.vProgressBar;
    FrameLayout vProgressBar = ViewBindings.findChildViewById(rootView, id);
    if (vProgressBar == null) return missing(rootView, id);
    return new FragmentChildChangeBinding((FrameLayout) rootView, vContent, vToolbar, vChildPhotoPlaceholder, vChildPhoto, vPhotoButton, vInputEditText, vBoyButton, vBoyImageAnimation, vGirlButton, vGirlImageAnimation, vSaveButton, vProgressBar);
  }

  private static FragmentChildChangeBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
