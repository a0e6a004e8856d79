package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.family.parent.impl.R;

/** Binding for item_parent_list: one parent of the child, with the mark of an inactive one. */
public final class ItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvConnectionDate;

  @NonNull
  public final TextView lastTimeTextView;

  @NonNull
  public final View inactiveView;

  private ItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
      @NonNull TextView tvRole, @NonNull TextView tvConnectionDate,
      @NonNull TextView lastTimeTextView, @NonNull View inactiveView) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvRole = tvRole;
    this.tvConnectionDate = tvConnectionDate;
    this.lastTimeTextView = lastTimeTextView;
    this.inactiveView = inactiveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_parent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBinding bind(@NonNull View rootView) {
    return new ItemBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.tvName),
        rootView.findViewById(R.id.tvRole),
        rootView.findViewById(R.id.tvConnectionDate),
        rootView.findViewById(R.id.lastTimeTextView),
        rootView.findViewById(R.id.inactiveView));
  }
}
