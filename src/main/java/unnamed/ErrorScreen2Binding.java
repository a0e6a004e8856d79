/*
 * Binds an error-screen layout, rooted in a LinearLayoutCompat, to typed fields for its repeat
 * button, graphic block and text combo. bind resolves the three children by ID and fails fast when
 * any of them is absent.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;

import org.nordatra.app.R;
import org.nordatra.commonds.TextCombo;
import org.nordatra.tenetds.classic.GraphicBlock;

public final class ErrorScreen2Binding implements ViewBinding {
  @NonNull private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton repeatButton;

  @NonNull
  public final GraphicBlock pingoBlock;

  @NonNull
  public final TextCombo errorText;

  private ErrorScreen2Binding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton repeatButton, @NonNull GraphicBlock pingoBlock,
      @NonNull TextCombo errorText) {
    this.rootView = rootView;
    this.repeatButton = repeatButton;
    this.pingoBlock = pingoBlock;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorScreen2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of the block leaves id
    // naming the first missing child, which becomes a resource name in the exception message.
    missingId: {
      id = R.id.buttonErrorScreen2Repeat;
      MaterialButton repeatButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatButton == null) {
        break missingId;
      }

      id = R.id.pingo;
      GraphicBlock pingoBlock = ViewBindings.findChildViewById(rootView, id);
      if (pingoBlock == null) {
        break missingId;
      }

      id = R.id.textViewErrorScreen2;
      TextCombo errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new ErrorScreen2Binding((LinearLayoutCompat) rootView, repeatButton, pingoBlock,
          errorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
