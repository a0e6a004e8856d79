package unnamed

/** A product and the price it is sold at (the upgrade price of ProductsRepositoryImpl). */
class ProductItem(val productType: ProductType, val price: Money)
