package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.ButtonsBlock;

/**
 * Binding of fragment_family_connect: the family code field with its error, the back icon, the
 * buttons block at the bottom and the progress over the content.
 */
public final class FragmentFamilyConnectBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final LinearLayout contentContainer;

  @NonNull public final EditText vCodeEditText;

  @NonNull public final TextView tvError;

  @NonNull public final ImageView vBackIcon;

  @NonNull public final ButtonsBlock toolbar;

  @NonNull public final ProgressBar progressBarFamily;

  private FragmentFamilyConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull EditText vCodeEditText,
      @NonNull TextView tvError, @NonNull ImageView vBackIcon, @NonNull ButtonsBlock toolbar,
      @NonNull ProgressBar progressBarFamily) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.vCodeEditText = vCodeEditText;
    this.tvError = tvError;
    this.vBackIcon = vBackIcon;
    this.toolbar = toolbar;
    this.progressBarFamily = progressBarFamily;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFamilyConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_family_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFamilyConnectBinding bind(@NonNull View rootView) {
    int id = R.id.contentContainer;
    LinearLayout contentContainer = rootView.findViewById(id);
    if (contentContainer != null) {
      id = R.id.vCodeEditText;
      EditText vCodeEditText = rootView.findViewById(id);
      if (vCodeEditText != null) {
        id = R.id.tvError;
        TextView tvError = rootView.findViewById(id);
        if (tvError != null) {
          id = R.id.vBackIcon;
          ImageView vBackIcon = rootView.findViewById(id);
          if (vBackIcon != null) {
            id = R.id.toolbar;
            ButtonsBlock toolbar = rootView.findViewById(id);
            if (toolbar != null) {
              id = R.id.progressBarFamily;
              ProgressBar progressBarFamily = rootView.findViewById(id);
              if (progressBarFamily != null) {
                return new FragmentFamilyConnectBinding((ConstraintLayout) rootView, contentContainer,
                    vCodeEditText, tvError, vBackIcon, toolbar, progressBarFamily);
              }
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
