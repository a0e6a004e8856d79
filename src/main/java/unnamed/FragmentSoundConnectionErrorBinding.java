package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.soundaround.parent.R;

/** Binds R.layout.fragment_sound_connection_error: its "try again" button. */
public final class FragmentSoundConnectionErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnTryAgain;

  private FragmentSoundConnectionErrorBinding(@NonNull FrameLayout rootView, @NonNull Button btnTryAgain) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundConnectionErrorBinding bind(@NonNull View rootView) {
    int id = R.id.btnTryAgain;
    Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
    if (btnTryAgain == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new FragmentSoundConnectionErrorBinding((FrameLayout) rootView, btnTryAgain);
  }
}
