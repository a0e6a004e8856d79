package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.TextView;

import org.nordatra.app.R;

/**
 * The onboarding's Pingo message bubble merged into PingoPopUpView: its text.
 */
public final class PingoPopUpBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final TextView message;

  private PingoPopUpBinding(@NonNull ViewGroup rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  /** The parent the layout was merged into. */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** Merges the layout's views into [parent], which becomes the root. */
  @NonNull
  public static PingoPopUpBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.view_pingo_popup, parent);
    return bind(parent);
  }

  @NonNull
  public static PingoPopUpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pingoPopupMessage;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new PingoPopUpBinding((ViewGroup) rootView, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
