package unnamed

/**
 * Both directions return the input unchanged, so store and Fmk SKUs match.
 */
class SkuMapper : SkuConverter {
    override fun toStoreSku(sku: String) = sku
    override fun toFmkSku(fmkSku: String) = fmkSku
}
