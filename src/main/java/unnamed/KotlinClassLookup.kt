/*
 * Lookup contract that answers a metadata or class request with a LookupResult, or with null.
 */
package unnamed

interface KotlinClassLookup : jd6 {
    sealed class LookupResult {
        class BinaryClassResult(val kotlinJvmBinaryClass: gd6, private val bytes: ByteArray? = null) : LookupResult()

        class BytesResult protected constructor() : LookupResult() {
            lateinit var bytes: ByteArray
                private set
        }

        /**
         * Returns the binary class only for a BinaryClassResult; a BytesResult gives null.
         */
        fun getBinaryClass(): gd6? {
            return (this as? BinaryClassResult)?.kotlinJvmBinaryClass
        }
    }

    fun findMetadata(of: of1, abiVersion: t76): LookupResult?

    fun findKotlinClass(request: t06, version: t76): LookupResult?
}
