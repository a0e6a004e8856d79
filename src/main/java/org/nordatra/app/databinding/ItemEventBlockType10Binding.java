/*
 * Binds item_event_block_type_10, whose root is a StatisticsView holding a chart, an action
 * button, an icon, text fields and layouts, including three numbered groups of image, text and
 * layout. inflate builds the tree and passes it to bind. bind looks up twenty-two children by id
 * in a fixed order and throws a NullPointerException naming the first one missing. A holder exists
 * only when all children were found. The root is exposed twice, through getRoot and
 * blockStatisticsRoot.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.activityes.debug.stats.StatisticsChart;
import org.nordatra.app.activityes.debug.stats.StatisticsView;

public final class ItemEventBlockType10Binding implements ViewBinding {
  /**
   * Typed as StatisticsView, so getRoot hands callers the custom view directly.
   */
  @NonNull
  private final StatisticsView rootView;

  /**
   * Looked up first. If it is missing, bind reports its id even when other children are missing
   * too.
   */
  @NonNull
  public final AppCompatButton blockStatisticAction;

  @NonNull
  public final StatisticsChart blockStatisticChart;

  @NonNull
  public final TextView blockStatisticInfo;

  @NonNull
  public final LinearLayout blockStatisticLegend;

  @NonNull
  public final TextView blockStatisticsDate;

  @NonNull
  public final LinearLayout blockStatisticsDayInfo;

  @NonNull
  public final AppCompatImageView blockStatisticsIcon;

  /**
   * Not looked up by id. bind casts the root itself, so this is the same object as rootView and
   * getRoot.
   */
  @NonNull
  public final StatisticsView blockStatisticsRoot;

  /**
   * The only title field. Its lookup comes right after the root cast.
   */
  @NonNull
  public final TextView blockStatisticsTitle1;

  @NonNull
  public final LinearLayout blockStatisticsWeekInfo;

  /**
   * dayInfoCat0Image, dayInfoCat1Image and dayInfoCat2Image are each found by their own id.
   * Nothing in bind ties an image to the text or layout with the same index.
   */
  @NonNull
  public final AppCompatImageView dayInfoCat0Image;

  @NonNull
  public final TextView dayInfoCat0Text;

  @NonNull
  public final AppCompatImageView dayInfoCat1Image;

  @NonNull
  public final TextView dayInfoCat1Text;

  @NonNull
  public final AppCompatImageView dayInfoCat2Image;

  @NonNull
  public final TextView dayInfoCat2Text;

  /**
   * Three LinearLayouts numbered 0 to 2, each resolved by its own id after all six image and text
   * views.
   */
  @NonNull
  public final LinearLayout statisticsDayInfoCat0;

  @NonNull
  public final LinearLayout statisticsDayInfoCat1;

  @NonNull
  public final LinearLayout statisticsDayInfoCat2;

  @NonNull
  public final TextView statisticsDayInfoTitle;

  @NonNull
  public final TextView statisticsDayInfoTotal;

  @NonNull
  public final TextView statisticsWeekInfoInterval;

  @NonNull
  public final TextView statisticsWeekInfoTime;

  /**
   * Only bind calls this, and it checks every argument for non-null first. The argument order
   * matches the field order, with blockStatisticsRoot ninth.
   */
  private ItemEventBlockType10Binding(@NonNull StatisticsView rootView,
      @NonNull AppCompatButton blockStatisticAction, @NonNull StatisticsChart blockStatisticChart,
      @NonNull TextView blockStatisticInfo, @NonNull LinearLayout blockStatisticLegend,
      @NonNull TextView blockStatisticsDate, @NonNull LinearLayout blockStatisticsDayInfo,
      @NonNull AppCompatImageView blockStatisticsIcon,
      @NonNull StatisticsView blockStatisticsRoot, @NonNull TextView blockStatisticsTitle1,
      @NonNull LinearLayout blockStatisticsWeekInfo, @NonNull AppCompatImageView dayInfoCat0Image,
      @NonNull TextView dayInfoCat0Text, @NonNull AppCompatImageView dayInfoCat1Image,
      @NonNull TextView dayInfoCat1Text, @NonNull AppCompatImageView dayInfoCat2Image,
      @NonNull TextView dayInfoCat2Text, @NonNull LinearLayout statisticsDayInfoCat0,
      @NonNull LinearLayout statisticsDayInfoCat1, @NonNull LinearLayout statisticsDayInfoCat2,
      @NonNull TextView statisticsDayInfoTitle, @NonNull TextView statisticsDayInfoTotal,
      @NonNull TextView statisticsWeekInfoInterval, @NonNull TextView statisticsWeekInfoTime) {
    this.rootView = rootView;
    this.blockStatisticAction = blockStatisticAction;
    this.blockStatisticChart = blockStatisticChart;
    this.blockStatisticInfo = blockStatisticInfo;
    this.blockStatisticLegend = blockStatisticLegend;
    this.blockStatisticsDate = blockStatisticsDate;
    this.blockStatisticsDayInfo = blockStatisticsDayInfo;
    this.blockStatisticsIcon = blockStatisticsIcon;
    this.blockStatisticsRoot = blockStatisticsRoot;
    this.blockStatisticsTitle1 = blockStatisticsTitle1;
    this.blockStatisticsWeekInfo = blockStatisticsWeekInfo;
    this.dayInfoCat0Image = dayInfoCat0Image;
    this.dayInfoCat0Text = dayInfoCat0Text;
    this.dayInfoCat1Image = dayInfoCat1Image;
    this.dayInfoCat1Text = dayInfoCat1Text;
    this.dayInfoCat2Image = dayInfoCat2Image;
    this.dayInfoCat2Text = dayInfoCat2Text;
    this.statisticsDayInfoCat0 = statisticsDayInfoCat0;
    this.statisticsDayInfoCat1 = statisticsDayInfoCat1;
    this.statisticsDayInfoCat2 = statisticsDayInfoCat2;
    this.statisticsDayInfoTitle = statisticsDayInfoTitle;
    this.statisticsDayInfoTotal = statisticsDayInfoTotal;
    this.statisticsWeekInfoInterval = statisticsWeekInfoInterval;
    this.statisticsWeekInfoTime = statisticsWeekInfoTime;
  }

  @Override
  @NonNull
  public StatisticsView getRoot() {
    // Returns the same instance as blockStatisticsRoot.
    return rootView;
  }

  @NonNull
  public static ItemEventBlockType10Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventBlockType10Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so bind sees the same root whether or not it is added to
    // parent below. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_event_block_type_10, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventBlockType10Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order written, so when several ids are missing the exception names only
      // the earliest. For example, if both blockStatisticInfo and statisticsWeekInfoTime are
      // absent, the message names blockStatisticInfo.
      id = R.id.blockStatisticAction;
      AppCompatButton blockStatisticAction = ViewBindings.findChildViewById(rootView, id);
      if (blockStatisticAction == null) {
        break missingId;
      }

      // Some ids come from a second, fully qualified R class rather than the imported one. bind
      // treats them the same way, and a view with such an id must still sit under this root.
      id = ru.gdemoideti.parent.R.id.blockStatisticChart;
      StatisticsChart blockStatisticChart = ViewBindings.findChildViewById(rootView, id);
      if (blockStatisticChart == null) {
        break missingId;
      }

      id = R.id.blockStatisticInfo;
      TextView blockStatisticInfo = ViewBindings.findChildViewById(rootView, id);
      if (blockStatisticInfo == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.blockStatisticLegend;
      LinearLayout blockStatisticLegend = ViewBindings.findChildViewById(rootView, id);
      if (blockStatisticLegend == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.blockStatisticsDate;
      TextView blockStatisticsDate = ViewBindings.findChildViewById(rootView, id);
      if (blockStatisticsDate == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.blockStatisticsDayInfo;
      LinearLayout blockStatisticsDayInfo = ViewBindings.findChildViewById(rootView, id);
      if (blockStatisticsDayInfo == null) {
        break missingId;
      }

      id = R.id.blockStatisticsIcon;
      AppCompatImageView blockStatisticsIcon = ViewBindings.findChildViewById(rootView, id);
      if (blockStatisticsIcon == null) {
        break missingId;
      }

      // The root cast sits between the icon and title lookups. A non-StatisticsView root therefore
      // throws ClassCastException only after the first seven children were found, and before any
      // later id is checked.
      StatisticsView blockStatisticsRoot = (StatisticsView) rootView;

      // Each lookup still overwrites id before searching, which lets the failure path report the
      // right name.
      id = R.id.blockStatisticsTitle1;
      TextView blockStatisticsTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (blockStatisticsTitle1 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.blockStatisticsWeekInfo;
      LinearLayout blockStatisticsWeekInfo = ViewBindings.findChildViewById(rootView, id);
      if (blockStatisticsWeekInfo == null) {
        break missingId;
      }

      id = R.id.dayInfoCat0Image;
      AppCompatImageView dayInfoCat0Image = ViewBindings.findChildViewById(rootView, id);
      if (dayInfoCat0Image == null) {
        break missingId;
      }

      id = R.id.dayInfoCat0Text;
      TextView dayInfoCat0Text = ViewBindings.findChildViewById(rootView, id);
      if (dayInfoCat0Text == null) {
        break missingId;
      }

      id = R.id.dayInfoCat1Image;
      AppCompatImageView dayInfoCat1Image = ViewBindings.findChildViewById(rootView, id);
      if (dayInfoCat1Image == null) {
        break missingId;
      }

      id = R.id.dayInfoCat1Text;
      TextView dayInfoCat1Text = ViewBindings.findChildViewById(rootView, id);
      if (dayInfoCat1Text == null) {
        break missingId;
      }

      id = R.id.dayInfoCat2Image;
      AppCompatImageView dayInfoCat2Image = ViewBindings.findChildViewById(rootView, id);
      if (dayInfoCat2Image == null) {
        break missingId;
      }

      id = R.id.dayInfoCat2Text;
      TextView dayInfoCat2Text = ViewBindings.findChildViewById(rootView, id);
      if (dayInfoCat2Text == null) {
        break missingId;
      }

      // The three numbered layouts follow the six image and text views. findChildViewById searches
      // the whole subtree below the root, so nesting depth does not matter.
      id = R.id.statisticsDayInfoCat0;
      LinearLayout statisticsDayInfoCat0 = ViewBindings.findChildViewById(rootView, id);
      if (statisticsDayInfoCat0 == null) {
        break missingId;
      }

      id = R.id.statisticsDayInfoCat1;
      LinearLayout statisticsDayInfoCat1 = ViewBindings.findChildViewById(rootView, id);
      if (statisticsDayInfoCat1 == null) {
        break missingId;
      }

      id = R.id.statisticsDayInfoCat2;
      LinearLayout statisticsDayInfoCat2 = ViewBindings.findChildViewById(rootView, id);
      if (statisticsDayInfoCat2 == null) {
        break missingId;
      }

      id = R.id.statisticsDayInfoTitle;
      TextView statisticsDayInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (statisticsDayInfoTitle == null) {
        break missingId;
      }

      id = R.id.statisticsDayInfoTotal;
      TextView statisticsDayInfoTotal = ViewBindings.findChildViewById(rootView, id);
      if (statisticsDayInfoTotal == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.statisticsWeekInfoInterval;
      TextView statisticsWeekInfoInterval = ViewBindings.findChildViewById(rootView, id);
      if (statisticsWeekInfoInterval == null) {
        break missingId;
      }

      // The last required lookup. Reaching the return below means all twenty-two children and the
      // root cast succeeded.
      id = ru.gdemoideti.parent.R.id.statisticsWeekInfoTime;
      TextView statisticsWeekInfoTime = ViewBindings.findChildViewById(rootView, id);
      if (statisticsWeekInfoTime == null) {
        break missingId;
      }

      // Passes the root twice, as rootView and as blockStatisticsRoot. Both arguments are the same
      // view.
      return new ItemEventBlockType10Binding((StatisticsView) rootView, blockStatisticAction,
          blockStatisticChart, blockStatisticInfo, blockStatisticLegend, blockStatisticsDate,
          blockStatisticsDayInfo, blockStatisticsIcon, blockStatisticsRoot, blockStatisticsTitle1,
          blockStatisticsWeekInfo, dayInfoCat0Image, dayInfoCat0Text, dayInfoCat1Image,
          dayInfoCat1Text, dayInfoCat2Image, dayInfoCat2Text, statisticsDayInfoCat0,
          statisticsDayInfoCat1, statisticsDayInfoCat2, statisticsDayInfoTitle,
          statisticsDayInfoTotal, statisticsWeekInfoInterval, statisticsWeekInfoTime);
    }
    // id still holds the failed lookup. getResourceName turns it into a package:type/name string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
