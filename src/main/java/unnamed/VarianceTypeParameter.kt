package unnamed

class VarianceTypeParameter : TypeParameter {

    companion object {
        /** Renders the parameter's name prefixed with its variance keyword, if any. */
        fun render(typeParameter: TypeParameter): String {
            val stringBuilder = StringBuilder()
            // Invariant parameters get no prefix: the result is "T", or "out T" for OUT.
            when (typeParameter.variance) {
                Variance.IN -> stringBuilder.append("in ")
                Variance.OUT -> stringBuilder.append("out ")
                else -> {}
            }
            return stringBuilder.append(typeParameter.name).toString()
        }
    }
}
