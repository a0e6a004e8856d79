package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import androidx.appcompat.widget.LinearLayoutCompat;

import org.nordatra.feed.R;

/** Holder for R.layout.short_content_chips: a short content poll's options. */
public final class ChipsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat chipsContainer;

  private ChipsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayoutCompat chipsContainer) {
    this.rootView = rootView;
    this.chipsContainer = chipsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.short_content_chips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipsBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.chipsContainer;
    LinearLayoutCompat chipsContainer = ViewBindings.findChildViewById(rootView, id);
    if (chipsContainer == null) return missing(rootView, id);
    return new ChipsBinding((FrameLayout) rootView, chipsContainer);
  }

  private static ChipsBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
