/*
 * Fills a trip summary card and renders it off-screen into a bitmap. setRoute writes the texts and
 * logo. renderToBitmap can replace the map image, then measures, lays out and draws the card into
 * a new ARGB_8888 bitmap. The card is inflated without being attached to this LinearLayout, and
 * nothing here adds it, so it appears only as rendered pixels.
 */
package org.nordatra.sharingchildgeo.presentation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import unnamed.RouteBinding
import unnamed.TripSummary

class SharingRouteView : LinearLayout {
    private val binding = RouteBinding.inflate(LayoutInflater.from(context), this, false)

    constructor(context: Context)
            : super(context)

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    fun renderToBitmap(bitmap: Bitmap?): Bitmap {
        // A null argument keeps whatever map image the card already shows.
        if (bitmap != null) {
            binding.mapImage.setImageBitmap(bitmap)
        }

        val view = binding.root
        // UNSPECIFIED in both axes lets the card take its own desired size. The bitmap is sized
        // from that result, and a zero width or height makes createBitmap throw.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val returnBitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnBitmap)
        // Layout must follow measure and come before draw. Placing it at 0,0 makes it fill the
        // bitmap exactly.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.draw(canvas)

        return returnBitmap
    }

    fun setRoute(route: TripSummary) {
        // Stops are hidden when null or empty. Text is written only when they are non-null, so a
        // null value leaves the old text in the hidden view.
        binding.vStops.visibility = if (route.stops.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (route.stops != null) {
            binding.vStops.text = route.stops
        }
        binding.distanceText.text = route.distance
        binding.titleText.text = route.title
        binding.subtitleText.text = route.subtitle
        // route.logo is used as a drawable resource id for this view's context.
        binding.logoImage.setImageDrawable(AppCompatResources.getDrawable(context, route.logo))
        binding.dateText.text = route.date
    }
}
