/*
 * Immutable keyboard options for text input with value-based equality. The three Int-coded fields
 * (capitalization, keyboard type and IME action) are compared, hashed and printed through helper
 * functions on KeyboardCapitalization, KeyboardType and ImeAction, not treated as plain numbers.
 */
package unnamed

class ImeOptions(
        val singleLine: Boolean = false,
        val capitalization: Int = KeyboardCapitalization.a.b(),
        val autoCorrect: Boolean = true,
        val keyboardType: Int = KeyboardType.a.h(),
        val imeAction: Int = ImeAction.b.a(),
        val platformImeOptions: PlatformImeOptions? = null
    ) {
        /**
         * One shared instance built entirely from the default parameter values.
         */
        public companion object {
            public val Default: ImeOptions = ImeOptions()
        }

        /**
         * Checks fields in declaration order and returns false at the first mismatch.
         * platformImeOptions uses its own equals, so two nulls count as a match.
         */
        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImeOptions) return false
            if (singleLine != other.singleLine) return false
            if (!KeyboardCapitalization.f(capitalization, other.capitalization)) return false
            if (autoCorrect != other.autoCorrect) return false
            if (!KeyboardType.k(keyboardType, other.keyboardType)) return false
            if (!ImeAction.l(imeAction, other.imeAction)) return false
            if (platformImeOptions != other.platformImeOptions) return false
            return true
        }

        /**
         * Folds the fields in the same order as equals, multiplying by 31 at each step, and a null
         * platformImeOptions adds 0. Any field added to equals must also be folded here so that
         * equal objects keep equal hashes.
         */
        public override fun hashCode(): Int {
            var result = singleLine.hashCode()
            result = 31 * result + KeyboardCapitalization.g(capitalization)
            result = 31 * result + autoCorrect.hashCode()
            result = 31 * result + KeyboardType.l(keyboardType)
            result = 31 * result + ImeAction.m(imeAction)
            result = 31 * result + (platformImeOptions?.hashCode() ?: 0)
            return result
        }

        /**
         * The Int-coded fields are rendered through helpers on their types, and a missing
         * platformImeOptions prints as null.
         */
        public override fun toString(): String {
            return "ImeOptions(" +
                "singleLine=$singleLine, " +
                "capitalization=${KeyboardCapitalization.h(capitalization)}, " +
                "autoCorrect=$autoCorrect, " +
                "keyboardType=${KeyboardType.m(keyboardType)}, " +
                "imeAction=${ImeAction.n(imeAction)}, " +
                "platformImeOptions=$platformImeOptions)"
        }
    }
