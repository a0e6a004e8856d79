/*
 * Feeds promo banners into a RecyclerView with a single PromoViewHolder kind, which receives the
 * shared width subject and a shared CompositeDisposable for its subscriptions. Binding hands each
 * holder its banner plus the open and close callbacks. updateBannersList swaps the list and
 * dispatches DiffUtil changes.
 */
package org.nordatra.app.newarch.features.promobanners.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import org.nordatra.app.R
import org.nordatra.app.newarch.model.promobanner.PromoBannerDto

class PromoBannersAdapter(
    val context: Context,
    private val openCallback: (banner: PromoBannerDto) -> Unit,
    private val closeCallback: (banner: PromoBannerDto) -> Unit,
    private val childWidthSubject: BehaviorSubject<Int>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<PromoBannerDto> = listOf()
    private val compositeSubscription = CompositeDisposable()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Only type 0 exists, matching getItemViewType; any other value throws.
            0 -> PromoViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_promo_banner, parent, false),
                childWidthSubject,
                compositeSubscription
            )
            else -> throw IllegalArgumentException()
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Disposing the shared container ends every holder subscription added to it, and RxJava
        // disposes anything added afterwards immediately.
        compositeSubscription.dispose()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PromoViewHolder -> holder.bind(
                item = items[position],
                openCallback = openCallback,
                closeCallback = closeCallback
            )
        }
    }

    override fun getItemViewType(position: Int): Int = 0

    fun getBanner(position: Int): PromoBannerDto = items[position]

    fun updateBannersList(items: List<PromoBannerDto>) {
        // The diff is computed against the old list before it is replaced. Items must be swapped
        // before dispatch so getItemCount matches the notified changes.
        val diffResult = DiffUtil.calculateDiff(PromoBannersDiffUtilCallback(this.items, items))
        this.items = items
        diffResult.dispatchUpdatesTo(this)
    }
}
