package org.nordatra.billing.data.external

/** The store items' JSON texts (CommonStoreItemsRepository): each source's text goes to the consumer in turn. */
interface StoreItemsSources {
    fun getSources(consumer: (String) -> Unit)
}
