/*
 * Turns a list of menu item models into RecyclerView rows, picking a layout and a view holder for
 * each item's type. setItems replaces the list and redraws every row. getItemViewType gives each
 * position the int value of its MenuItemType, onCreateViewHolder turns that int back into the type
 * to choose a layout and holder, and onBindViewHolder hands the model to that holder. The holders
 * are inner classes, so they can read the adapter's injected interactors. Every content holder
 * sends row clicks to the model's own onClick lambda, passing the model itself.
 */
package org.nordatra.app.views.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.app.databinding.ItemAppMenuSubscriptionManagerBinding
import org.nordatra.app.databinding.ItemAppMenuWhitelistSwitcherBinding
import org.nordatra.app.newarch.screen.childtasksandgoals.CurrentChildActiveTasksInteractor
import org.nordatra.app.utils.ABUtils
import org.nordatra.subscriptionmanagement.SubscriptionManagementMenuUtils
import org.nordatra.uikit.components.AppTextView
import org.nordatra.uikit.extensions.dpToPx
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppMenuItemsAdapter : RecyclerView.Adapter<AppMenuItemsAdapter.ViewHolder<AppMenuItem>>(), KoinComponent {

    /**
     * The only data source. getItemCount, getItemViewType and onBindViewHolder all index into it,
     * so it changes only through setItems, which then tells the RecyclerView.
     */
    private var items: List<AppMenuItem> = emptyList()
    /**
     * Koin injects it lazily, on first access. Only the tasks row in CommonItemViewHolder reads
     * it.
     */
    private val activeTasksInteractor: CurrentChildActiveTasksInteractor by inject()
    /**
     * Read by SubscriptionViewHolder when it decides whether to show the red dot.
     */
    val subscriptionManagementInteractor: SubscriptionManagementMenuUtils by inject()

    /**
     * The base holder takes the general model type. bind does an unchecked cast to T, so it works
     * only if the holder built for a view type always gets a model of the matching subclass.
     */
    abstract class ViewHolder<T : AppMenuItem>(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(itemModel: AppMenuItem) = onBind(itemModel as T)
        abstract fun onBind(itemModel: T)
    }

    /**
     * The returned int must survive MenuItemType.createFromType in onCreateViewHolder unchanged,
     * or the layout and holder will not match the item.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type.value
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int
    ): ViewHolder<AppMenuItem> {
        val inflater = LayoutInflater.from(parent.context)
        // The when has no else branch and covers every MenuItemType, so a new type needs its own
        // layout and holder here. Layouts are inflated with attachToRoot false because
        // RecyclerView adds the row view itself.
        return when (MenuItemType.createFromType(type)) {
            MenuItemType.Divider -> {
                val view = inflater.inflate(R.layout.item_app_menu_divider, parent, false)
                DividerViewHolder(view)
            }
            MenuItemType.Email -> {
                val view = inflater.inflate(R.layout.item_app_menu_email, parent, false)
                EmailViewHolder(view)
            }
            MenuItemType.Subscription -> {
                val view = inflater.inflate(R.layout.item_app_menu_subscription, parent, false)
                SubscriptionViewHolder(view)
            }
            MenuItemType.Chat -> {
                val view = inflater.inflate(R.layout.item_app_menu_chat, parent, false)
                ChatViewHolder(view)
            }
            MenuItemType.ExactRout -> {
                val view = inflater.inflate(R.layout.item_app_menu_exact_route, parent, false)
                ExactRouteViewHolder(view)
            }
            MenuItemType.Common -> {
                val view = inflater.inflate(R.layout.item_app_menu_common, parent, false)
                CommonItemViewHolder(view)
            }
            MenuItemType.Offer -> {
                val view = inflater.inflate(R.layout.item_app_menu_offer, parent, false)
                OfferViewHolder(view)
            }
            MenuItemType.WhitelistSwitcher -> {
                val view = inflater.inflate(R.layout.item_app_menu_whitelist_switcher, parent, false)
                WhitelistSwitcherViewHolder(view)
            }
            MenuItemType.SubscriptionManager -> {
                val view = inflater.inflate(R.layout.item_app_menu_subscription_manager, parent, false)
                SubscriptionManagerViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onBindViewHolder(vh: ViewHolder<AppMenuItem>, position: Int) {
        vh.bind(items[position])
    }

    /**
     * notifyDataSetChanged rebinds every visible row with no diffing, so even a one-item change
     * redraws the whole menu.
     */
    fun setItems(items: List<AppMenuItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * The divider carries no data; its layout alone makes the row.
     */
    inner class DividerViewHolder(itemView: View) :
        ViewHolder<AppMenuItem.Divider>(itemView) {
        override fun onBind(itemModel: AppMenuItem.Divider) {

        }
    }

    /**
     * Looks up its views on every bind rather than caching them in the holder.
     */
    inner class ChatViewHolder(itemView: View) :
        ViewHolder<AppMenuItem.Content.Chat>(itemView) {
        override fun onBind(itemModel: AppMenuItem.Content.Chat) {
            itemView.findViewById<AppCompatImageView>(R.id.item_app_menu_icon)
                .setImageResource(itemModel.icon)
            itemView.findViewById<AppTextView>(R.id.item_app_menu_title).setText(itemModel.title)

            val counter = itemView.findViewById<View>(R.id.item_app_menu_counter)
            // The new-message counter is shown only when hasNewMessages is true and removed from
            // layout otherwise.
            counter.visibility = if (itemModel.hasNewMessages) View.VISIBLE else View.GONE

            itemView.setOnClickListener {
                itemModel.onClick?.invoke(itemModel)
            }
        }
    }

    /**
     * Holds two mutually exclusive containers: an attention block used when a subscription exists
     * and a default block used otherwise. Their views are looked up once, when the holder is
     * built.
     */
    inner class EmailViewHolder(itemView: View) :
        ViewHolder<AppMenuItem.Content.Email>(itemView) {

        private val labelAttention: TextView = itemView.findViewById(R.id.email_not_confirmed_text)
        private val titleAttention: TextView = itemView.findViewById(R.id.email_not_confirmed_title)
        private val iconAttention: AppCompatImageView = itemView.findViewById(R.id.email_not_confirmed_icon)
        private val attentionContainer = itemView.findViewById<View>(R.id.app_menu_email_not_confirmed)
        private val titleDefault: AppTextView = itemView.findViewById(R.id.titleDefault)
        private val iconDefault: AppCompatImageView = itemView.findViewById(R.id.icon_email_not_set)
        private val defaultContainer = itemView.findViewById<View>(R.id.app_menu_email_not_set)

        override fun onBind(itemModel: AppMenuItem.Content.Email) {
            // Two flags give four cases. For example, emailNotSet true and subscriptionExist false
            // puts cross_auth_set_email and ic_set_email_icon into the default container, and only
            // that container is shown.
            val title = when {
                itemModel.emailNotSet -> R.string.cross_auth_set_email
                else -> R.string.cross_auth_code_sent_title
            }

            val icon = when {
                itemModel.emailNotSet -> R.drawable.ic_set_email_icon
                else -> R.drawable.ic_cross_auth_not_confirmed
            }

            // Only the visible container gets the new title and icon. The hidden one keeps
            // whatever an earlier bind left in it, which is harmless because it stays GONE.
            if (itemModel.subscriptionExist) {
                titleAttention.setText(title)
                iconAttention.setImageResource(icon)
            } else {
                titleDefault.setText(title)
                iconDefault.setImageResource(icon)
            }

            // The attention label is always hidden, whatever the model says.
            labelAttention.visibility = View.GONE
            attentionContainer.visibility = if (itemModel.subscriptionExist) View.VISIBLE else View.GONE
            defaultContainer.visibility = if (itemModel.subscriptionExist) View.GONE else View.VISIBLE
            // The gray tint goes on the default icon on every bind, even when its container is
            // hidden.
            iconDefault.setColorFilter(
                ContextCompat.getColor(itemView.context, R.color.gray_50)
            )

            itemView.setOnClickListener {
                itemModel.onClick?.invoke(itemModel)
            }
        }
    }

    inner class SubscriptionViewHolder(itemView: View) :
        ViewHolder<AppMenuItem.Content.Subscription>(itemView) {

        /**
         * Each view is found lazily, on its first use in onBind, and then reused for later binds.
         */
        val title: TextView by lazy { itemView.findViewById<TextView>(R.id.item_app_menu_title) }
        val icon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.item_app_menu_icon) }
        val bg: View by lazy { itemView.findViewById<View>(R.id.item_app_menu_bg) }
        val redDot: View by lazy { itemView.findViewById<View>(R.id.item_app_menu_is_watched) }

        override fun onBind(itemModel: AppMenuItem.Content.Subscription) {
            // Both branches set padding, background, title and icon tint, so a recycled holder
            // never keeps the look of the other state. Active: no padding, no background, the
            // "manage" text and a gray icon. Inactive: 8dp vertical padding, a yellow rounded
            // background, the "activate" text and a dark icon.
            if (itemModel.isSubscriptionActive) {
                itemView.setPadding(0, 0, 0, 0)
                bg.background = null
                title.setText(R.string.subscription_management_menu_manage)
                icon.setColorFilter(ContextCompat.getColor(icon.context, R.color.gray_50))
            } else {
                itemView.setPadding(0, 8.dpToPx, 0, 8.dpToPx)
                bg.setBackgroundResource(R.drawable.bg_rounded_yellow_8dp)
                title.setText(R.string.subscription_management_menu_activate)
                icon.setColorFilter(ContextCompat.getColor(icon.context, R.color.clear_black))
            }

            // The dot shows only for an active subscription whose management entry isVisited
            // reports as not visited. An inactive subscription never gets a dot.
            redDot.visibility =
                if (itemModel.isRedDotNeeded()) View.VISIBLE else View.GONE

            itemView.setOnClickListener {
                itemModel.onClick?.invoke(itemModel)
            }
        }

        private fun AppMenuItem.Content.Subscription.isRedDotNeeded(): Boolean {
            return !subscriptionManagementInteractor.isVisited() &&
                isSubscriptionActive
        }
    }

    inner class ExactRouteViewHolder(itemView: View) :
        ViewHolder<AppMenuItem.Content.ExactRoute>(itemView) {
        /**
         * Same lookup-per-bind pattern as the chat row.
         */
        override fun onBind(itemModel: AppMenuItem.Content.ExactRoute) {
            itemView.findViewById<AppCompatImageView>(R.id.item_app_menu_icon)
                .setImageResource(itemModel.icon)
            itemView.findViewById<AppTextView>(R.id.item_app_menu_title).setText(itemModel.title)

            val badge = itemView.findViewById<AppCompatImageView>(R.id.item_app_menu_badge)
            // The badge marks the feature as turned on.
            badge.visibility = if (itemModel.turnedOn) View.VISIBLE else View.GONE

            itemView.setOnClickListener {
                itemModel.onClick?.invoke(itemModel)
            }
        }
    }

    inner class CommonItemViewHolder(itemView: View) :
        ViewHolder<AppMenuItem.Content.Common>(itemView) {

        override fun onBind(itemModel: AppMenuItem.Content.Common) {
            itemView.findViewById<AppCompatImageView>(R.id.item_app_menu_icon)
                .setImageResource(itemModel.icon)
            itemView.findViewById<AppTextView>(R.id.item_app_menu_title).setText(itemModel.title)

            itemView.setOnClickListener {
                itemModel.onClick?.invoke(itemModel)
            }

            // The tasks row ignores the A/B flag: its dot follows whether the interactor reports
            // active tasks. Other rows show a dot only when the A/B flag allows it. Every branch
            // sets visibility, so a recycled row never keeps a stale dot.
            if (itemModel.functionId == "FUNC_TASKS") {
                val isActive = activeTasksInteractor.isTasksActive()
                itemView.findViewById<View>(R.id.item_app_menu_is_watched)
                    .visibility = if (isActive) View.VISIBLE else View.GONE
            } else if (ABUtils.isMenuRedDots()) {
                checkAndShowRedDot(itemModel)
            } else {
                itemView.findViewById<View>(R.id.item_app_menu_is_watched).visibility = View.GONE
            }
        }

        private fun checkAndShowRedDot(itemModel: AppMenuItem.Content.Common) {
            // A dot needs both conditions: the item is not yet watched, and its functionId is in
            // importantFunctionsForWatching. A watched item, or one not on that list, stays
            // without a dot.
            val isWatchingNeeded = !itemModel.isWatched &&
                AppMenuFunctionsManager.importantFunctionsForWatching.contains(itemModel.functionId)

            itemView.findViewById<View>(R.id.item_app_menu_is_watched).visibility =
                if (isWatchingNeeded) View.VISIBLE else View.GONE
        }
    }

    inner class OfferViewHolder(itemView: View) :
        ViewHolder<AppMenuItem.Content.Offer>(itemView) {
        override fun onBind(itemModel: AppMenuItem.Content.Offer) {
            itemView.findViewById<AppCompatImageView>(R.id.item_app_menu_icon)
                .setImageResource(itemModel.icon)
            itemView.findViewById<AppTextView>(R.id.item_app_menu_title).setText(itemModel.title)

            val badge = itemView.findViewById<AppCompatImageView>(R.id.item_app_menu_badge)
            // The badge shows when the item is watched. The red dot needs the item to be
            // unwatched, so the badge and the dot are never visible together.
            badge.visibility = if (itemModel.isWatched) View.VISIBLE else View.GONE

            if (ABUtils.isMenuRedDots()) {
                checkAndShowRedDot(itemModel)
            } else {
                itemView.findViewById<View>(R.id.item_app_menu_is_watched).visibility = View.GONE
            }


            itemView.setOnClickListener {
                itemModel.onClick?.invoke(itemModel)
            }
        }

        /**
         * Same dot rule as the common row: unwatched and listed in importantFunctionsForWatching.
         */
        private fun checkAndShowRedDot(itemModel: AppMenuItem.Content.Offer) {
            val isWatchingNeeded = !itemModel.isWatched &&
                AppMenuFunctionsManager.importantFunctionsForWatching.contains(itemModel.functionId)

            itemView.findViewById<View>(R.id.item_app_menu_is_watched).visibility =
                if (isWatchingNeeded) View.VISIBLE else View.GONE
        }
    }

    inner class WhitelistSwitcherViewHolder(itemView: View) :
        ViewHolder<AppMenuItem.Content.WhitelistSwitcher>(itemView) {
        /**
         * The view binding is created once per holder and reused on every bind.
         */
        private val binding: ItemAppMenuWhitelistSwitcherBinding = ItemAppMenuWhitelistSwitcherBinding.bind(itemView)

        override fun onBind(itemModel: AppMenuItem.Content.WhitelistSwitcher) {
            binding.itemWhitelistImage.setImageResource(itemModel.icon)
            binding.itemWhitelistTitle.setText(itemModel.title)
            // A background resource of 0 clears the background, so a recycled row does not keep a
            // highlight it no longer needs.
            binding.root.setBackgroundResource(
                if (itemModel.shouldHighlight) R.drawable.bg_rounded_gray_10_8dp else 0
            )
            // The switch is set from the model's turnedOn before the new listener is attached.
            if (itemModel.turnedOn) binding.itemWhitelistSwitcher.check(false) else binding.itemWhitelistSwitcher.uncheck()
            // A user toggle is written back into the model before onCheckedChange runs. If the
            // same model is bound again later, the switch shows the changed state rather than the
            // old one.
            binding.itemWhitelistSwitcher.setOnCheckedChangeListener { isOn ->
                itemModel.turnedOn = isOn
                itemModel.onCheckedChange?.invoke(isOn)
            }

            itemView.setOnClickListener {
                itemModel.onClick?.invoke(itemModel)
            }
        }
    }

    inner class SubscriptionManagerViewHolder(itemView: View) :
        ViewHolder<AppMenuItem.Content.SubscriptionManager>(itemView) {
        private val binding: ItemAppMenuSubscriptionManagerBinding = ItemAppMenuSubscriptionManagerBinding.bind(itemView)

        /**
         * Shows only an icon and a title; this row keeps no state of its own.
         */
        override fun onBind(itemModel: AppMenuItem.Content.SubscriptionManager) {
            binding.itemSubscriptionManagerImage.setImageResource(itemModel.icon)
            binding.itemSubscriptionManagerTitle.setText(itemModel.title)

            itemView.setOnClickListener {
                itemModel.onClick?.invoke(itemModel)
            }
        }
    }
}
