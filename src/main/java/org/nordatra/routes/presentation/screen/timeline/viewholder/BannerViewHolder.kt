/*
 * Shows the timeline's promo banner as two synced four-page pagers. The swipeable text pager
 * drives an image pager that takes no input, using fake drags that track the text pager's offset.
 * The text adapter measures each page at full display width and grows the text pager to the
 * tallest page seen. The child's name and gender set in bind() fill in the texts. Tapping the card
 * turns on the switch, and turning the switch on calls onBuyClick with it.
 */
package org.nordatra.routes.presentation.screen.timeline.viewholder

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import kotlin.math.abs
import org.nordatra.base.utils.ext.getDisplayWidth
import org.nordatra.routes.R
import org.nordatra.routes.databinding.ItemTimelineBannerBinding
import org.nordatra.routes.databinding.ItemTimelineBannerImageBinding
import org.nordatra.routes.databinding.ItemTimelineBannerTextBinding
import org.nordatra.routes.presentation.screen.timeline.model.TimelineItem
import android.view.LayoutInflater

internal class BannerViewHolder(
    private val viewBinding: ItemTimelineBannerBinding,
    private val onBuyClick: (CompoundButton) -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root) {

    // Drags the image pager along with the text pager while it is being scrolled
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        // Pixel drag already applied during the current gesture, so that only the change since the
        // last callback is passed to fakeDragBy.
        private var latestOffset = 0f

        private var scrollState = 0

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Callbacks from a settled pager, such as after setCurrentItem, are ignored so that no
            // drag runs outside a fake-drag session.
            if (scrollState == ViewPager2.SCROLL_STATE_IDLE) return
            // The target drag is derived from the text pager's position. With a width of 1000, the
            // image pager on item 0 and the text pager at position 0 with offset 0.3, it is -300;
            // a later offset of 0.5 gives -500, so -200 more is dragged.
            val dragOffset = viewBinding.images.measuredWidth * (viewBinding.images.currentItem - position - positionOffset)
            val offset = dragOffset - latestOffset
            viewBinding.images.fakeDragBy(offset)
            latestOffset = dragOffset
        }

        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
            // When scrolling settles, the fake drag ends and the image pager snaps, without
            // animation, to the text page, which removes any leftover drift. Any other state
            // starts a new fake drag.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                latestOffset = 0f
                viewBinding.images.endFakeDrag()
                viewBinding.images.setCurrentItem(viewBinding.pages.currentItem, false)
            } else {
                viewBinding.images.beginFakeDrag()
            }
        }
    }

    private val adapter: TextAdapter

    fun bind(item: TimelineItem.Banner) {
        adapter.childName = item.childName
        adapter.isBoy = item.isBoy
        adapter.notifyDataSetChanged()
    }

    init {
        val deviceWidth = itemView.context.getDisplayWidth()
        val initialHeight = viewBinding.frame.minimumHeight
        // The callback only runs when a page is taller than any seen before. The height is applied
        // on the next global layout, and the listener removes itself, so each growth is applied
        // once.
        adapter = TextAdapter(deviceWidth, initialHeight) { height ->
            itemView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    viewBinding.pages.updateLayoutParams {
                        this.height = height
                    }
                }
            })
        }
        viewBinding.images.adapter = ImageAdapter()
        // Translating each page by minus its offset keeps it in place while the alpha fades, so
        // image pages cross-fade instead of sliding.
        viewBinding.images.setPageTransformer { page, position ->
            page.translationX = -position * page.width
            page.alpha = 1 - abs(position)
        }
        // The image pager moves only through the text pager's callback.
        viewBinding.images.isUserInputEnabled = false
        viewBinding.pages.adapter = adapter
        viewBinding.pages.registerOnPageChangeCallback(pageChangeCallback)
        // Keeping all four text pages alive lets each be bound and measured early, so the pager
        // reaches its largest height before the user swipes.
        viewBinding.pages.offscreenPageLimit = 4
        // The empty tab setup leaves the tabs as plain page indicators.
        TabLayoutMediator(viewBinding.tabs, viewBinding.pages) { _, _ -> }.attach()
        viewBinding.buyCard.setOnClickListener {
            viewBinding.switcher.isChecked = true
        }
        // Only a change to checked triggers the purchase flow; unchecking does nothing here.
        viewBinding.switcher.setOnCheckedChangeListener { button, isActive ->
            if (isActive) {
                onBuyClick(button)
            }
        }
    }

    class ImageAdapter : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

        class ViewHolder(private val viewBinding: ItemTimelineBannerImageBinding) : RecyclerView.ViewHolder(viewBinding.root) {

            fun bind(position: Int) {
                // Positions 0 to 2 get their own drawable; any other position gets the fourth.
                viewBinding.image.setImageResource(when (position) {
                    0 -> R.drawable.drawable_banner_1
                    1 -> R.drawable.drawable_banner_2
                    2 -> R.drawable.drawable_banner_3
                    else -> R.drawable.drawable_banner_4
                })
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(ItemTimelineBannerImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount(): Int {
            return 4
        }
    }

    /**
     * maxHeight starts at the banner frame's minimum height and only grows, so rebinding with
     * shorter texts never shrinks the pager.
     */
    class TextAdapter(
        private val deviceWidth: Int,
        private var maxHeight: Int,
        private val updateHeight: (Int) -> Unit,
    ) : RecyclerView.Adapter<TextAdapter.ViewHolder>() {

        class ViewHolder(private val deviceWidth: Int, private val viewBinding: ItemTimelineBannerTextBinding) : RecyclerView.ViewHolder(viewBinding.root) {

            // Binds the page texts and returns the measured height of the page
            fun bind(position: Int, childName: String, isBoy: Boolean): Int {
                viewBinding.header.setText(when (position) {
                    0 -> R.string.banner_header_1
                    1 -> R.string.banner_header_2
                    2 -> R.string.banner_header_3
                    else -> R.string.banner_header_4
                })
                // Pages 0, 1 and 3 fill the child's name into a boy or girl string; page 2 uses a
                // fixed text.
                viewBinding.text.text = when (position) {
                    0 -> itemView.context.getString(if (isBoy) R.string.banner_text_1_boy else R.string.banner_text_1_girl, childName)
                    1 -> itemView.context.getString(if (isBoy) R.string.banner_text_2_boy else R.string.banner_text_2_girl, childName)
                    2 -> itemView.context.getString(R.string.banner_text_3)
                    else -> itemView.context.getString(if (isBoy) R.string.banner_text_4_boy else R.string.banner_text_4_girl, childName)
                }
                // The page is measured at exactly the display width with unbounded height, which
                // gives the height its text needs.
                val widthSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.EXACTLY)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                itemView.measure(widthSpec, heightSpec)
                return itemView.measuredHeight
            }
        }

        /**
         * Read at bind time; BannerViewHolder.bind sets these and then calls notifyDataSetChanged
         * so that every page is rebound with them.
         */
        var childName = ""

        var isBoy = true

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(deviceWidth, ItemTimelineBannerTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        // Grows the pager to fit the tallest page seen so far
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val height = holder.bind(position, childName, isBoy)
            if (height > maxHeight) {
                maxHeight = height
                updateHeight(height)
            }
        }

        override fun getItemCount(): Int {
            return 4
        }
    }
}
