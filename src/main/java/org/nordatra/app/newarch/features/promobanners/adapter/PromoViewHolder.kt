/*
 * Binds one banner card: it sets the icon, texts, click callbacks and close-button visibility from
 * a PromoBannerDto, and keeps the card width in step with the width subject shared with the
 * delegate. Each bind replaces the holder's previous width subscription, so a recycled holder
 * listens only once.
 */
package org.nordatra.app.newarch.features.promobanners.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import org.nordatra.app.R
import org.nordatra.app.newarch.model.promobanner.PromoBannerDto

class PromoViewHolder(
    view: View,
    private val widthSubject: BehaviorSubject<Int>,
    private val compositeDisposable: CompositeDisposable
) : RecyclerView.ViewHolder(view) {

    private val closeButton: AppCompatImageView = view.findViewById(R.id.closeButton)
    private val iconImageView: AppCompatImageView = view.findViewById(R.id.iconImageView)
    private val titleTextView: TextView = view.findViewById(R.id.titleTextView)
    private val descriptionTextView: TextView = view.findViewById(R.id.descriptionTextView)
    private val activateButton: TextView = view.findViewById(R.id.activateTextView)

    /**
     * This holder's current width subscription, also registered in the shared compositeDisposable.
     */
    private var disposable: Disposable? = null

    fun bind(item: PromoBannerDto, openCallback: (PromoBannerDto) -> Unit, closeCallback: (PromoBannerDto) -> Unit) {
        val icon = getBannerIcon(
            bannerDto = item
        )

        // Setting null when no icon is found clears any drawable left from a previously bound
        // banner.
        if (icon != null) {
            iconImageView.setImageDrawable(icon)
        } else {
            iconImageView.setImageDrawable(null)
        }

        titleTextView.text = item.title
        descriptionTextView.text = item.description
        activateButton.text = item.buttonText

        closeButton.setOnClickListener { closeCallback.invoke(item) }
        activateButton.setOnClickListener { openCallback.invoke(item) }

        closeButton.visibility = if (item.closable) View.VISIBLE else View.GONE

        // delete removes the old subscription from the composite without disposing it, so it is
        // disposed separately; without this the composite would keep growing as holders are
        // rebound.
        disposable?.let { compositeDisposable.delete(it) }
        disposable?.dispose()
        // BehaviorSubject replays its latest value on subscribe, so the card width is applied
        // immediately during bind.
        disposable = widthSubject.subscribe {
            itemView.layoutParams =
                itemView.layoutParams.apply { width = it }
        }
        compositeDisposable.add(disposable!!)
    }

    private fun getBannerIcon(bannerDto: PromoBannerDto): Drawable? {
        // The DTO carries a drawable resource name, looked up at runtime in the app's package.
        val drawableId = itemView.resources.getIdentifier(bannerDto.icon, "drawable", itemView.context.packageName)
        // getIdentifier returns 0 when no drawable has this name
        if (drawableId == 0) {
            return null
        }
        return ContextCompat.getDrawable(itemView.context, drawableId)
    }
}
