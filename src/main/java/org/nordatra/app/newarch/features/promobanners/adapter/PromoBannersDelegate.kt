/*
 * Runs a horizontal carousel of promo banners: it installs a horizontal LinearLayoutManager and
 * the adapter, sizes every card to 80% of the list width through a BehaviorSubject shared with the
 * adapter, and pads the list so the card sits centered. A self-rescheduling RxJava timer advances
 * one card every 15 seconds and wraps to the first card after maxPosition. A finger down cancels
 * auto-scroll, and a finger up restarts it after a 2-second pause. A scroll listener waits 500 ms
 * before reporting a banner as shown. The host pushes data through updateBannersList and must
 * forward onPause, onResume and onDestroy so the timers stop.
 */
package org.nordatra.app.newarch.features.promobanners.adapter

import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import org.nordatra.app.newarch.model.promobanner.PromoBannerDto
import org.nordatra.app.newarch.view.CenterSmoothScroller
import org.nordatra.app.newarch.view.lists.HorizontalItemDecoration
import org.nordatra.uikit.extensions.dpToPx
import timber.log.Timber

class PromoBannersDelegate(
    val recyclerView: RecyclerView,
    private val onClickBanner: (PromoBannerDto) -> Unit,
    private val onCloseBanner: (PromoBannerDto) -> Unit,
    private val onBannerShown: (PromoBannerDto) -> Unit
) {

    private var scrollAfterTouchDisposable: Disposable? = null
    private var scrollDisposable: Disposable? = null
    private var shownEventDisposable: Disposable? = null

    /**
     * Last index auto-scroll may reach; 0 when there are one or no banners, so scroll() keeps
     * landing on position 0.
     */
    private var maxPosition: Int = 0
    private var currentPosition: Int = 0
    /**
     * Starts at -1 so the first resting position, including 0, is reported through onBannerShown.
     */
    private var lastShownPositionEvent: Int = -1
    private var widthDisposable: Disposable? = null

    private val adapter: PromoBannersAdapter
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(
        recyclerView.context,
        RecyclerView.HORIZONTAL,
        false
    )

    private var smoothScroller: RecyclerView.SmoothScroller? = null

    /**
     * Starts at 0 and is handed to the adapter so every bound card takes the latest width; the
     * delegate also subscribes to it to recompute side paddings.
     */
    private var childWidthSubject = BehaviorSubject.createDefault(0)

    init {
        val context = recyclerView.context

        adapter = PromoBannersAdapter(
            context,
            { onClickBanner(it) },
            { onCloseBanner(it) },
            childWidthSubject
        )

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Mid-swipe no card may be fully visible and NO_POSITION is returned;
                // currentPosition then keeps the last settled card.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                    currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    // Each scroll event restarts the 500 ms timer, so a banner is reported only
                    // after scrolling has rested on it that long, and never twice in a row for the
                    // same position.
                    shownEventDisposable?.dispose()
                    shownEventDisposable = Single.timer(500, TimeUnit.MILLISECONDS)
                        .subscribe(
                            {
                                if (lastShownPositionEvent != currentPosition) {
                                    onBannerShown.invoke(adapter.getBanner(currentPosition))
                                    lastShownPositionEvent = currentPosition
                                }
                            },
                            Timber::e
                        )
                }
            }
        })

        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                // NOP
            }

            // Always returns false, so the RecyclerView still handles every gesture itself; this
            // listener only observes touches to pause and resume auto-scroll.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return when (e.action) {
                    MotionEvent.ACTION_DOWN,
                    MotionEvent.ACTION_POINTER_DOWN -> {
                        scrollAfterTouchDisposable?.dispose()
                        scrollDisposable?.dispose()
                        false
                    }

                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_POINTER_UP -> {
                        scrollAfterTouchDisposable?.dispose()
                        // Observable.timer fires on RxJava's computation scheduler, so the scroll
                        // is posted back to the view's thread; after 2 s it snaps to the last
                        // fully visible card and resumes the 15 s cycle.
                        scrollAfterTouchDisposable = Observable.timer(
                            AFTER_SCROLL_PERIOD,
                            TimeUnit.SECONDS
                        ).subscribe {
                            recyclerView.post {
                                scroll(currentPosition)
                                startAutoScroll()
                            }
                        }

                        false
                    }

                    else -> false
                }
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                // NOP
            }
        })

        widthDisposable = childWidthSubject.subscribe {
            setPaddings(it)
        }

        // Posted so measuring starts after the first layout pass; findWidth keeps retrying while
        // the width is still 0.
        recyclerView.post {
            findWidth()
        }
    }

    /**
     * Width is 0 until the view is measured, so this polls every 200 ms; a measured 1000 px list
     * then publishes an 800 px card width.
     */
    fun findWidth() {
        if (recyclerView.width > 0) {
            childWidthSubject.onNext((recyclerView.width * CARD_WIDTH_SCALE).toInt())
        } else {
            recyclerView.postDelayed({ findWidth() }, 200)
        }
    }

    fun updateBannersList(items: List<PromoBannerDto>) {
        if (items.isNotEmpty()) {
            recyclerView.layoutParams =
                recyclerView.layoutParams.apply { height = CARD_HEIGHT_PX }
        } else {
            recyclerView.layoutParams =
                recyclerView.layoutParams.apply { height = 0 }
        }
        adapter.updateBannersList(items)

        // Both timers are cancelled before restarting so only one auto-scroll chain can run after
        // a list update.
        scrollAfterTouchDisposable?.dispose()
        scrollDisposable?.dispose()
        if (items.size > 1) {

            // Only a carousel still on the first card is reset to it; otherwise the current
            // position is kept.
            if (currentPosition == 0) {
                layoutManager.scrollToPosition(currentPosition)
                scroll(currentPosition)
            }

            maxPosition = items.size - 1
            findWidth()
            startAutoScroll()
        } else {
            maxPosition = 0
            // Pushing the full width first triggers setPaddings with a negative result, so the
            // explicit zero padding on the next line must follow to override it.
            childWidthSubject.onNext(recyclerView.width)
            recyclerView.setPadding(0, 0, 0, 0)
        }
    }

    fun onDestroy() {
        scrollAfterTouchDisposable?.dispose()
        scrollDisposable?.dispose()
        shownEventDisposable?.dispose()
        widthDisposable?.dispose()
    }

    fun onPause() {
        scrollAfterTouchDisposable?.dispose()
        scrollDisposable?.dispose()
        shownEventDisposable?.dispose()
    }

    /**
     * Disposes first so a resume without a preceding pause does not start a second auto-scroll
     * chain.
     */
    fun onResume() {
        scrollDisposable?.dispose()
        startAutoScroll()
    }

    /**
     * With a 1000 px list and an 800 px card, each side gets (200 - HorizontalItemDecoration.SIZE)
     * / 2 pixels, which centers the card.
     */
    private fun setPaddings(width: Int) {
        val size = (recyclerView.width - width - HorizontalItemDecoration.SIZE) / 2
        recyclerView.setPadding(size, 0, size, 0)
    }

    /**
     * A one-shot timer that reschedules itself after each scroll, forming a loop; scrollDisposable
     * always holds the pending timer, so disposing it stops the loop.
     */
    private fun startAutoScroll() {
        scrollDisposable = Observable.timer(AUTO_SCROLL_PERIOD, TimeUnit.SECONDS).subscribe {
            recyclerView.post {
                scroll()
                startAutoScroll()
            }
        }
    }

    /**
     * With maxPosition 2 the sequence is 0, 1, 2, 0, and so on.
     */
    private fun scroll() {
        currentPosition += 1
        if (currentPosition > maxPosition) {
            currentPosition = 0
        }

        scroll(currentPosition)
    }

    private fun scroll(position: Int) {
        smoothScroller = CenterSmoothScroller(recyclerView.context).apply {
            targetPosition = position
        }
        layoutManager.startSmoothScroll(smoothScroller)
    }

    companion object {
        /**
         * Both periods are in seconds.
         */
        private const val AUTO_SCROLL_PERIOD: Long = 15L
        private const val AFTER_SCROLL_PERIOD: Long = 2L
        private val CARD_HEIGHT_PX: Int = 168.dpToPx
        private const val CARD_WIDTH_SCALE = 0.8f
    }
}
