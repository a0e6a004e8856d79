/*
 * Base class for product rows. A caller supplies a Product through initialize, and each subclass
 * draws itself in initView using the shared price getters.
 */
package org.nordatra.app.experiments.buyMinutes.presentation.common

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import org.nordatra.app.utils.Utils

abstract class ProductView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    lateinit var product: Product
    lateinit var oldProduct: Product

    /**
     * orEmpty means a null result from the formatter shows as blank text instead of throwing.
     */
    protected fun getPrice(): String = Utils.removeDecimalPartInPrice(product.price).orEmpty()
    protected fun getDiscountPrice(): String? = product.discountPrice?.let { Utils.removeDecimalPartInPrice(it) }
    protected fun getOldPrice(): String = Utils.removeDecimalPartInPrice(oldProduct.price).orEmpty()

    /**
     * The product has to be assigned before initView runs, because every getter reads the lateinit
     * product.
     */
    fun initialize(product: Product) {
        this.product = product
        initView()
    }

    abstract fun initView()
}
