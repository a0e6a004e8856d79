// Stand-in for Yandex AppMetrica (no AppMetrica service here): only the members the app calls.
package com.yandex.metrica

import java.util.Currency

class Revenue private constructor(val price: Double, val currency: Currency) {

    class Builder internal constructor(private val price: Double, private val currency: Currency) {
        fun withProductID(productId: String?): Builder = this
        fun withQuantity(quantity: Int?): Builder = this
        fun build(): Revenue = Revenue(price, currency)
    }

    companion object {
        @JvmStatic
        fun newBuilder(price: Double, currency: Currency): Builder = Builder(price, currency)
    }
}
