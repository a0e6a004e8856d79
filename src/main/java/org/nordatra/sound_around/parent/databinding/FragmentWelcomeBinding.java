package org.nordatra.sound_around.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.nordatra.sound_around.parent.R;
import org.nordatra.uikit.combos.ButtonsBlock;

/**
 * Binds R.layout.fragment_welcome: the welcome popup's buttons and the reminder shown in the US and UK.
 */
public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final FrameLayout reminderBlock;

  private FragmentWelcomeBinding(@NonNull FrameLayout rootView, @NonNull ButtonsBlock buttons,
      @NonNull FrameLayout reminderBlock) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.reminderBlock = reminderBlock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttons;
      ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.reminderBlock;
      FrameLayout reminderBlock = ViewBindings.findChildViewById(rootView, id);
      if (reminderBlock == null) {
        break missingId;
      }

      return new FragmentWelcomeBinding((FrameLayout) rootView, buttons, reminderBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
