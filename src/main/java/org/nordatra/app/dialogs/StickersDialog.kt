/*
 * Shows a full-screen sticker picker that loads stickers for the host's settings and reports the
 * tapped one back. The host must call setCallback before the view is created, because
 * onViewCreated reads the child id, premium, theme and link values from it to query
 * StickersRepository off the main thread. The view starts in the loading state and switches to the
 * grid or the empty state on the result. StickerAdapter fills a three-column grid, and each
 * StickerViewHolder dismisses the dialog and passes the sticker id to the callback on tap.
 */
package org.nordatra.app.dialogs

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentChatStickersBinding
import org.nordatra.tenetds.R.color
import org.koin.android.ext.android.inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.nordatra.app.newarch.service.stickers.StickersRepository
import unnamed.ColorBackgroundDrawable
import unnamed.ColorResolver
import unnamed.ImageLoader2
import unnamed.Sticker
import unnamed.viewBinding
import java.util.ArrayList

/**
 * The callback is held only in a field, so a dialog recreated by the system has none: nothing is
 * loaded and the loading state stays.
 */
class StickersDialog() : DialogFragment() {
    private var disposable: Disposable? = null
    private var hasCallback: Boolean = false
    private var callback: Callback? = null
    private val repository: StickersRepository by inject()
    private val binding: FragmentChatStickersBinding? by viewBinding(FragmentChatStickersBinding::bind)
    private var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME with the platform Theme drops the dialog frame, so the layout fills the
        // window.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_chat_stickers, container)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window!!.attributes.windowAnimations = R.style.DialogAnimation
        // A transparent window background leaves only the layout's own background visible.
        dialog?.window!!.setBackgroundDrawable(
            ColorDrawable(
                ColorResolver.getColor(
                    requireContext(),
                    android.R.color.transparent
                )
            )
        )

        recyclerView = binding?.rvStickers
        view.findViewById<View>(R.id.ivStickerClose).setOnClickListener { dismiss() }
        recyclerView = view.findViewById<View>(R.id.rvStickers) as RecyclerView?
        recyclerView?.layoutManager = GridLayoutManager(activity, 3)

        hasCallback = callback?.hasSubscription() ?: false
        // The adapter exists from construction, so it is attached empty here and filled when
        // loading succeeds.
        recyclerView?.adapter = adapter

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a pending load from calling the show functions after the dialog is
        // destroyed.
        disposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.contentContainer?.run {
            background = ColorBackgroundDrawable(context, resources.getColor(color.primary_500))
        }
        showLoading()
        callback?.let {
            // load on a background scheduler, deliver results on the main one
            disposable = repository.getStickers(
                it.getChildId(),
                it.isPremium(),
                it.isDarkTheme(),
                it.isChildLinked()
            )
                .map { stickers -> stickers.map { sticker -> Sticker(sticker.id, sticker.url) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    // On error the empty state is shown; the empty error consumer passed to
                    // subscribe keeps the error from reaching RxJava's global handler.
                    showEmpty()
                }
                .subscribe({ stickers ->
                    if (stickers.any()) {
                        // Stickers are appended, so a second successful load would add its
                        // stickers after the first batch.
                        adapter.addStickers(stickers)
                        showStickers()
                    } else {
                        showEmpty()
                    }
                }, { })
        }
    }

    private fun showStickers() {
        binding?.headerView?.visibility = View.VISIBLE
        binding?.rvStickers?.visibility = View.VISIBLE
        binding?.loadingView?.visibility = View.GONE
        binding?.emptyView?.visibility = View.GONE
    }

    private fun showEmpty() {
        binding?.headerView?.visibility = View.VISIBLE
        binding?.rvStickers?.visibility = View.GONE
        binding?.loadingView?.visibility = View.GONE
        binding?.emptyView?.visibility = View.VISIBLE
    }

    private fun showLoading() {
        // INVISIBLE keeps the header's space during loading, so it appears later without shifting
        // the layout.
        binding?.headerView?.visibility = View.INVISIBLE
        binding?.rvStickers?.visibility = View.GONE
        binding?.loadingView?.visibility = View.VISIBLE
        binding?.emptyView?.visibility = View.GONE
    }

    /**
     * Supplies the four values passed to getStickers and receives the chosen sticker as a type and
     * message pair.
     */
    interface Callback {
        fun onStickerSelected(type: String, message: String)
        fun isDarkTheme(): Boolean
        fun isChildLinked(): Boolean
        fun isPremium(): Boolean
        fun getChildId(): Boolean
        fun hasSubscription(): Boolean
    }

    private val adapter = StickerAdapter()

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    inner class StickerAdapter : RecyclerView.Adapter<StickerViewHolder>() {
        private val stickers: MutableList<Sticker> = ArrayList()

        fun addStickers(stickers: List<Sticker>) {
            this.stickers.addAll(stickers)
            // notifyDataSetChanged rebinds every visible cell after each append.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return stickers.size
        }

        override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
            holder.bind(stickers[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
            return StickerViewHolder(parent)
        }
    }

    inner class StickerViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_chat_sticker_inlist,
                parent,
                false
            )
        ) {
        fun bind(sticker: Sticker) {
            // The item layout's root must be an ImageView, or this cast throws.
            val view = itemView as ImageView
            ImageLoader2.loadImage(sticker.image, view)
            itemView.setOnClickListener {
                // Dismisses first, then reports the type "sticker" with the sticker id as the
                // message.
                dismiss()
                callback?.onStickerSelected("sticker", sticker.id)
            }
        }
    }
}
