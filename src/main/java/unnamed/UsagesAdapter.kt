package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.presentation.AppsGroupView
import org.nordatra.appusage.parent.presentation.StubBannerForPayPremium
import org.nordatra.appusage.parent.presentation.aggregate.AggregateView
import org.nordatra.appusage.parent.presentation.root.list.UsagesItem
import org.nordatra.appusage.parent.warning.AppUsageWarning

/**
 * The rows of the app-usage lists (the root's and a place's): each UsagesItem type has its view,
 * and each view's taps go to the callback of its kind. A place's list only passes the app ones.
 */
class UsagesAdapter(
    private val onAppClicked: (UsagesItem.App) -> Unit,
    private val onLockAppClicked: (UsagesItem.App, Int) -> Unit,
    private val onMdmStubAppClicked: () -> Unit = {},
    private val onPeriodSelectedIndex: (Int) -> Unit = {},
    private val onSetupChildPhoneClicked: () -> Unit = {},
    private val onWarningClicked: (AppUsageWarning) -> Unit = {},
    private val onUnlimitedFilterSelectedIndex: (Int) -> Unit = {},
    private val onPayPremiumClicked: () -> Unit = {},
    private val onUnpaidOverButtonClicked: () -> Unit = {},
    private val onPlaceUsageClicked: (UsagesItem.Place) -> Unit = {},
    private val onBlockPhoneClicked: () -> Unit = {},
    private val onUnblockPhoneClicked: () -> Unit = {},
    private val onNoDataStubButtonClicked: (UsagesItem.NoDataStub) -> Unit = {},
    private val onFilterExplanationClosedClicked: (UsagesItem.FilterExplanation) -> Unit = {},
) : ListAdapter<UsagesItem, RecyclerView.ViewHolder>(Diff) {

    private object Diff : DiffUtil.ItemCallback<UsagesItem>() {
        override fun areItemsTheSame(oldItem: UsagesItem, newItem: UsagesItem): Boolean = when {
            oldItem is UsagesItem.App && newItem is UsagesItem.App ->
                oldItem.state.androidApp.app.id == newItem.state.androidApp.app.id
            oldItem is UsagesItem.Place && newItem is UsagesItem.Place -> oldItem.id == newItem.id
            else -> oldItem.javaClass == newItem.javaClass
        }

        override fun areContentsTheSame(oldItem: UsagesItem, newItem: UsagesItem): Boolean = oldItem == newItem
    }

    private val types = listOf(
        UsagesItem.Section::class, UsagesItem.Card::class, UsagesItem.Header::class, UsagesItem.Caption::class,
        UsagesItem.FilterExplanation::class, UsagesItem.App::class, UsagesItem.Place::class,
        UsagesItem.NoDataStub::class, UsagesItem.Banner::class, UsagesItem.Row::class, UsagesItem.Footer::class,
    )

    override fun getItemViewType(position: Int): Int = types.indexOf(getItem(position)::class)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view: View = when (types[viewType]) {
            UsagesItem.App::class ->
                return AppUsageViewHolder(AppUsageItemBinding.inflate(LayoutInflater.from(context), parent, false), onAppClicked) { item, holder ->
                    onLockAppClicked(item, holder.bindingAdapterPosition)
                }
            UsagesItem.Header::class -> AggregateView(context, null)
            UsagesItem.Place::class -> AppsGroupView(context)
            UsagesItem.Banner::class -> StubBannerForPayPremium(context)
            else -> LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is AppUsageViewHolder) {
            holder.bind(item as UsagesItem.App)
            return
        }
        val view = holder.itemView
        when (item) {
            is UsagesItem.Header -> (view as AggregateView).setState(item.state)
            is UsagesItem.Place -> (view as AppsGroupView).apply {
                setState(item.place)
                setOnClickListener { onPlaceUsageClicked(item) }
            }
            is UsagesItem.Banner -> (view as StubBannerForPayPremium).setButtonOnClickListener { onPayPremiumClicked() }
            is UsagesItem.Section -> (view as LinearLayout).tabs(item.periods.map { it.label }, item.selectedIndex, onPeriodSelectedIndex)
            is UsagesItem.Caption -> (view as LinearLayout).tabs(item.options, item.selectedIndex, onUnlimitedFilterSelectedIndex)
            is UsagesItem.Card -> (view as LinearLayout).texts(
                listOf(view.context.getString(R.string.statistics_warning_popup_title_no_availability)),
            ) { onWarningClicked(item.warning) }
            is UsagesItem.FilterExplanation -> (view as LinearLayout).texts(
                listOf(
                    view.context.getString(
                        if (item.type == FilterBannerType.ALWAYS_ALLOWED) R.string.statistics_v2_always_allowed_banner
                        else R.string.statistics_v2_always_blocked_banner
                    )
                ),
            ) { onFilterExplanationClosedClicked(item) }
            is UsagesItem.NoDataStub -> (view as LinearLayout).apply {
                texts(listOf(item.text)) {}
                item.buttonTitle?.let { title ->
                    addView(MaterialButton(context).apply {
                        text = title
                        setOnClickListener { onNoDataStubButtonClicked(item) }
                    })
                }
            }
            is UsagesItem.Row -> (view as LinearLayout).texts(listOf(item.name)) { onMdmStubAppClicked() }
            is UsagesItem.App, UsagesItem.Footer -> (view as LinearLayout).removeAllViews()
        }
    }

    /** One text per option; the selected one bold, a tap on another selects its index. */
    private fun LinearLayout.tabs(options: List<String>, selectedIndex: Int, onSelected: (Int) -> Unit) {
        removeAllViews()
        orientation = LinearLayout.HORIZONTAL
        options.forEachIndexed { index, option ->
            addView(TextView(context).apply {
                text = option
                setPadding(dp(8), dp(8), dp(8), dp(8))
                setTypeface(null, if (index == selectedIndex) Typeface.BOLD else Typeface.NORMAL)
                setOnClickListener { if (index != selectedIndex) onSelected(index) }
            })
        }
    }

    private fun LinearLayout.texts(texts: List<String>, onClick: () -> Unit) {
        removeAllViews()
        texts.forEach { addView(TextView(context).apply { text = it }) }
        setOnClickListener { onClick() }
    }
}
