/*
 * Binds the app-blocked fragment layout, rooted in a FrameLayout, to typed fields for its buttons
 * block, title and top graphic. inflate creates the view tree and hands it to bind, which looks up
 * each child by ID and throws NullPointerException naming the first one missing.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.nordatra.migratetorugmd.impl.R;
import org.nordatra.tenetds.classic.GraphicBlock;
import org.nordatra.uikit.combos.ButtonsBlock;

public final class FragmentAppBlockedBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final TextView title;

  @NonNull
  public final GraphicBlock top;

  private FragmentAppBlockedBinding(@NonNull FrameLayout rootView,
      @NonNull ButtonsBlock buttons, @NonNull TextView title, @NonNull GraphicBlock top) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppBlockedBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and then added by hand, so the root itself is
    // returned; passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_app_blocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppBlockedBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the missing child for the
    // exception message.
    missingId: {
      id = R.id.buttons;
      ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      GraphicBlock top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentAppBlockedBinding((FrameLayout) rootView, buttons, title, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
