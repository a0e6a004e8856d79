/*
 * Binds the fragment_wave layout: a FrameLayout root holding a Lottie animation view and a
 * WaveFormView. Both inflate overloads end in bind, which finds the two children by id and builds
 * the binding only when both exist. Otherwise it throws NullPointerException naming the missing
 * id.
 */
package org.nordatra.sound_around.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import org.nordatra.sound_around.parent.R;
import org.nordatra.soundaround.parent.presentation.root.wave.WaveFormView;

public final class FragmentWaveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView noSoundWaveLottieView;

  @NonNull
  public final WaveFormView waveForm;

  private FragmentWaveBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView noSoundWaveLottieView, @NonNull WaveFormView waveForm) {
    this.rootView = rootView;
    this.noSoundWaveLottieView = noSoundWaveLottieView;
    this.waveForm = waveForm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only addView attaches the root, so attachToParent true must come with a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wave, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaveBinding bind(@NonNull View rootView) {
    // id holds the first view id that was not found, for the error message.
    int id;
    // no_sound_wave_lottie_view is searched first, then waveForm. If both are missing, only the
    // Lottie view's id is reported.
    missingId: {
      id = R.id.no_sound_wave_lottie_view;
      LottieAnimationView noSoundWaveLottieView = ViewBindings.findChildViewById(rootView, id);
      if (noSoundWaveLottieView == null) {
        break missingId;
      }

      id = R.id.waveForm;
      WaveFormView waveForm = ViewBindings.findChildViewById(rootView, id);
      if (waveForm == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the layout's root is some other type.
      return new FragmentWaveBinding((FrameLayout) rootView, noSoundWaveLottieView, waveForm);
    }
    // id still names the lookup that failed; getResourceName gives a readable form such as
    // package:id/waveForm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
