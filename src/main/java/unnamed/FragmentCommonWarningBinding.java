package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.tenetds.classic.GraphicBlock;
import org.nordatra.warnings.parent.R;

/**
 * Binding for fragment_common_warning (CommonWarningFragment): the sheet's content (its root),
 * the frame around the picture, texts and buttons.
 */
public final class FragmentCommonWarningBinding implements ViewBinding {

  private final @NonNull FrameLayout rootView;

  public final @NonNull FrameLayout sheetContent;

  public final @NonNull FrameLayout contentFrame;

  public final @NonNull GraphicBlock graphicBlock;

  public final @NonNull TextView title;

  public final @NonNull TextView description;

  public final @NonNull TextView additionalText;

  public final @NonNull TextView mainButton;

  public final @NonNull TextView secondaryButton;

  private FragmentCommonWarningBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame,
                                       @NonNull GraphicBlock graphicBlock, @NonNull TextView title,
                                       @NonNull TextView description, @NonNull TextView additionalText,
                                       @NonNull TextView mainButton, @NonNull TextView secondaryButton) {
    this.rootView = rootView;
    this.sheetContent = rootView;
    this.contentFrame = contentFrame;
    this.graphicBlock = graphicBlock;
    this.title = title;
    this.description = description;
    this.additionalText = additionalText;
    this.mainButton = mainButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonWarningBinding bind(@NonNull View rootView) {
    int id = R.id.contentFrame;
    missingId: {
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) break missingId;
      id = R.id.graphicBlock;
      GraphicBlock graphicBlock = ViewBindings.findChildViewById(rootView, id);
      if (graphicBlock == null) break missingId;
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) break missingId;
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) break missingId;
      id = R.id.additionalText;
      TextView additionalText = ViewBindings.findChildViewById(rootView, id);
      if (additionalText == null) break missingId;
      id = R.id.mainButton;
      TextView mainButton = ViewBindings.findChildViewById(rootView, id);
      if (mainButton == null) break missingId;
      id = R.id.secondaryButton;
      TextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) break missingId;
      return new FragmentCommonWarningBinding((FrameLayout) rootView, contentFrame, graphicBlock, title,
          description, additionalText, mainButton, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
