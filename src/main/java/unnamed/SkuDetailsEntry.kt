package unnamed

/** A store product as the catalogue knows it: its type and its store details. */
class SkuDetailsEntry(val productType: ProductType, val skuDetails: PaymentProduct)
