/*
 * Binds a FrameLayout root to its child views. bind looks up ten views by id, stops at the first
 * one that is missing and throws with that id's resource name; otherwise it builds the binding.
 * The root itself doubles as contentFrame, so getRoot() and contentFrame return the same view.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import org.nordatra.tenetds.classic.GraphicBlock;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.universalBlock.UniversalBlocks;
import org.nordatra.warnings.parent.R;

/**
 * Binding for a layout with additional text, affected functions, buttons and a progress overlay.
 */
public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootFrame;

  @NonNull
  public final TextView additionalText;

  @NonNull
  public final UniversalBlocks affectedFunctions;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final GraphicBlock iconBlock;

  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  /**
   * Same object as the root frame, since bind assigns rootView to both.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final AppCompatButton singleButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ProgressDialogBinding(@NonNull FrameLayout rootFrame,
      @NonNull TextView additionalText, @NonNull UniversalBlocks affectedFunctions,
      @NonNull ButtonsBlock buttons, @NonNull NestedScrollView content,
      @NonNull GraphicBlock iconBlock, @NonNull View progress,
      @NonNull FrameLayout progressLayout, @NonNull FrameLayout contentFrame,
      @NonNull AppCompatButton singleButton, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootFrame = rootFrame;
    this.additionalText = additionalText;
    this.affectedFunctions = affectedFunctions;
    this.buttons = buttons;
    this.content = content;
    this.iconBlock = iconBlock;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.contentFrame = contentFrame;
    this.singleButton = singleButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootFrame;
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it names the first view that was not found.
    int id;
    // The labelled block stands in for an early return: any failed lookup breaks out to the throw,
    // and only a full pass reaches the constructor call.
    missingId: {
      id = R.id.additional_text;
      // A null from ViewFinder.findChildViewById counts as missing. Each view that is found is
      // cast to the type its field declares.
      TextView additionalText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (additionalText == null) {
        break missingId;
      }

      id = R.id.affected_functions;
      UniversalBlocks affectedFunctions = (UniversalBlocks) ViewFinder.findChildViewById(rootView, id);
      if (affectedFunctions == null) {
        break missingId;
      }

      id = R.id.buttons;
      ButtonsBlock buttons = (ButtonsBlock) ViewFinder.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = (NestedScrollView) ViewFinder.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iconBlock;
      GraphicBlock iconBlock = (GraphicBlock) ViewFinder.findChildViewById(rootView, id);
      if (iconBlock == null) {
        break missingId;
      }

      id = R.id.progress;
      // progress is kept as a plain View, so a view of any type with this id is accepted.
      View progress = ViewFinder.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      FrameLayout progressLayout = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // contentFrame has no lookup: the root view itself is used, cast to FrameLayout, and a root
      // of another type fails here with ClassCastException.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.singleButton;
      AppCompatButton singleButton = (AppCompatButton) ViewFinder.findChildViewById(rootView, id);
      if (singleButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ProgressDialogBinding((FrameLayout) rootView, additionalText, affectedFunctions,
          buttons, content, iconBlock, progress, progressLayout, contentFrame, singleButton,
          subtitle, title);
    }
    // Example: if R.id.buttons is absent, the two earlier lookups succeeded, id holds
    // R.id.buttons, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
