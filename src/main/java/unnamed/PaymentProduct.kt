package unnamed

import java.io.Serializable
import java.util.Currency

/**
 * Информация о продукте для покупки.
 */
interface PaymentProduct : Serializable {

    /**
     * Implementations are Serializable, so every property value, currency included, must serialize
     * as well.
     */
    val storeId: String

    /** Идентификатор продукта. */
    val productId: String

    /** Заголовок продукта. */
    val title: String

    /** Отображаемое название продукта. */
    val label: String

    /** Отображаемое описание продукта. */
    val description: String

    /** Цена продукта (*форматированная* строка). */
    val price: String

    /** Цена продукта (*числовое* значение). */
    val priceValue: Double

    /** Цена продукта. */
    val amount: Double

    /** Валюта продукта. */
    val currency: Currency

    /** Тип продукта. См. [ProductType]. */
    val type: ProductType

    /** Тип продукта. */
    enum class ProductType(
        /** Флаг подписки. */
        val isSubscription: Boolean
    ) {

        /** Расходуемый продукт: можно покупать многократно. */
        CONSUMABLE(false),

        /** Подписка. */
        SUBSCRIPTION(true),

        /** Нерасходуемый продукт. */
        NON_CONSUMABLE(false);
    }
}
