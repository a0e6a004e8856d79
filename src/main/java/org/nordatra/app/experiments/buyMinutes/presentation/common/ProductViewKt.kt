/*
 * Picks the row type by isSubscription and returns it already initialized with this product.
 */
@file:JvmName("ProductViewKt")

package org.nordatra.app.experiments.buyMinutes.presentation.common

import android.content.Context

fun Product.toView(context: Context): ProductView {
    val view = if (isSubscription) UnlimMinutesProductView(context) else MinutesProductView(context)
    view.initialize(this)
    return view
}
