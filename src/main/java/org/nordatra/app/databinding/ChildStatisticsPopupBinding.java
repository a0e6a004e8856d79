/*
 * Binds the child_statistics_popup layout, which is inflated directly into a required parent and
 * bound against that parent. It exposes a card, a star image and three sets of icon, line image,
 * name text and time text. All fourteen are found by id among the parent's descendants. bind
 * checks them in a fixed order and throws with the resource name of the first one absent, so every
 * field of a returned binding is non-null.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ChildStatisticsPopupBinding implements ViewBinding {
  /**
   * Is the parent passed to inflate, not a view from the layout itself, hence the plain View type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView appStar1;

  /**
   * Looked up as a CardView; a view with this id but of another class fails at the assignment in
   * bind with ClassCastException.
   */
  @NonNull
  public final CardView cardPopup;

  @NonNull
  public final AppCompatImageView iconApp1;

  @NonNull
  public final AppCompatImageView iconApp2;

  @NonNull
  public final AppCompatImageView iconApp3;

  @NonNull
  public final AppCompatImageView lineApp1;

  @NonNull
  public final AppCompatImageView lineApp2;

  @NonNull
  public final AppCompatImageView lineApp3;

  @NonNull
  public final TextView nameApp1;

  @NonNull
  public final TextView nameApp2;

  @NonNull
  public final TextView nameApp3;

  @NonNull
  public final TextView timeApp1;

  @NonNull
  public final TextView timeApp2;

  @NonNull
  public final TextView timeApp3;

  private ChildStatisticsPopupBinding(@NonNull View rootView,
      @NonNull AppCompatImageView appStar1, @NonNull CardView cardPopup,
      @NonNull AppCompatImageView iconApp1, @NonNull AppCompatImageView iconApp2,
      @NonNull AppCompatImageView iconApp3, @NonNull AppCompatImageView lineApp1,
      @NonNull AppCompatImageView lineApp2, @NonNull AppCompatImageView lineApp3,
      @NonNull TextView nameApp1, @NonNull TextView nameApp2, @NonNull TextView nameApp3,
      @NonNull TextView timeApp1, @NonNull TextView timeApp2, @NonNull TextView timeApp3) {
    this.rootView = rootView;
    this.appStar1 = appStar1;
    this.cardPopup = cardPopup;
    this.iconApp1 = iconApp1;
    this.iconApp2 = iconApp2;
    this.iconApp3 = iconApp3;
    this.lineApp1 = lineApp1;
    this.lineApp2 = lineApp2;
    this.lineApp3 = lineApp3;
    this.nameApp1 = nameApp1;
    this.nameApp2 = nameApp2;
    this.nameApp3 = nameApp3;
    this.timeApp1 = timeApp1;
    this.timeApp2 = timeApp2;
    this.timeApp3 = timeApp3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildStatisticsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check gives a named NullPointerException before inflation; the @NonNull
    // annotation alone is not enforced at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate attaches the inflated views to parent because parent is non-null; bind
    // then searches parent.
    inflater.inflate(R.layout.child_statistics_popup, parent);
    return bind(parent);
  }

  @NonNull
  public static ChildStatisticsPopupBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so its last value survives the break and names the
    // missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing: the star image
      // first, then the card, icons, lines, names and times.
      id = R.id.app_star_1;
      AppCompatImageView appStar1 = ViewBindings.findChildViewById(rootView, id);
      if (appStar1 == null) {
        break missingId;
      }

      id = R.id.card_popup;
      // The card is a descendant found by id, not the root, since the root here is the external
      // parent.
      CardView cardPopup = ViewBindings.findChildViewById(rootView, id);
      if (cardPopup == null) {
        break missingId;
      }

      id = R.id.icon_app_1;
      AppCompatImageView iconApp1 = ViewBindings.findChildViewById(rootView, id);
      if (iconApp1 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.icon_app_2;
      AppCompatImageView iconApp2 = ViewBindings.findChildViewById(rootView, id);
      if (iconApp2 == null) {
        break missingId;
      }

      id = R.id.icon_app_3;
      AppCompatImageView iconApp3 = ViewBindings.findChildViewById(rootView, id);
      if (iconApp3 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.line_app_1;
      AppCompatImageView lineApp1 = ViewBindings.findChildViewById(rootView, id);
      if (lineApp1 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.line_app_2;
      AppCompatImageView lineApp2 = ViewBindings.findChildViewById(rootView, id);
      if (lineApp2 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.line_app_3;
      AppCompatImageView lineApp3 = ViewBindings.findChildViewById(rootView, id);
      if (lineApp3 == null) {
        break missingId;
      }

      id = R.id.name_app_1;
      TextView nameApp1 = ViewBindings.findChildViewById(rootView, id);
      if (nameApp1 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.name_app_2;
      TextView nameApp2 = ViewBindings.findChildViewById(rootView, id);
      if (nameApp2 == null) {
        break missingId;
      }

      id = R.id.name_app_3;
      TextView nameApp3 = ViewBindings.findChildViewById(rootView, id);
      if (nameApp3 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.time_app_1;
      TextView timeApp1 = ViewBindings.findChildViewById(rootView, id);
      if (timeApp1 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.time_app_2;
      TextView timeApp2 = ViewBindings.findChildViewById(rootView, id);
      if (timeApp2 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.time_app_3;
      TextView timeApp3 = ViewBindings.findChildViewById(rootView, id);
      if (timeApp3 == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups found a view; the constructor just stores them.
      return new ChildStatisticsPopupBinding(rootView, appStar1, cardPopup, iconApp1, iconApp2,
          iconApp3, lineApp1, lineApp2, lineApp3, nameApp1, nameApp2, nameApp3, timeApp1, timeApp2,
          timeApp3);
    }
    // For example, if time_app_3 is absent, the message is the fixed prefix followed by a resource
    // name ending in id/time_app_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
