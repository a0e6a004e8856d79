package ru.evtatia.sdk.yoopinning

/**
 * This is enum for the header claim `kid`.
 *
 * @param value string value of the claim `kid`.
 */
internal enum class KidType(value: String) {

    /**
     * This is primary type of the JWK token.
     * If your field `kid` has value `1`, you must set [PRIMARY] id.
     */
    PRIMARY("1"),

    /**
     * This is secondary type of the JWK token.
     * If your field `kid` has value `2`, you must set [SECONDARY] id.
     */
    SECONDARY("2");

    /**
     * The constructor value is not stored, so fromString matches its own literals; keep them in
     * step with the entries.
     */
    companion object {
        /**
         * Method for creating [KidType] by value of the claim `kid`.
         * If value is other than one of the listed, method will throw [PinningException.KeyTypeException].
         *
         * @param value string value of the claim `kid`.
         *
         * @return [KidType] which has value of the claim `kid`.
         */
        @Throws(PinningException.KeyTypeException::class)
        fun fromString(value: String): KidType {
            // Only the exact strings "1" and "2" match; any other value throws instead of
            // returning a default.
            return when (value) {
                "1" -> PRIMARY
                "2" -> SECONDARY
                else -> throw PinningException.KeyTypeException(value)
            }
        }
    }
}
