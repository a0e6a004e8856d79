/*
 * Wraps a TextLayoutInput as a key, so that two inputs count as equal when they match on every
 * field that equals checks. equals compares the text, the style through hasSameLayoutAttributes,
 * placeholders, maxLines, softWrap, overflow, density, the identity of the layout direction and
 * font resolver, and only the maximum width and height of the constraints. hashCode mixes the same
 * fields in the same order, so equal keys hash alike.
 */
package unnamed

class TextLayoutKey(private val textLayoutInput: TextLayoutInput) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextLayoutKey) return false

        if (textLayoutInput.text != other.textLayoutInput.text) return false
        // Style goes through hasSameLayoutAttributes instead of full equality, paired with
        // layoutAttributesHashCode in hashCode.
        if (!textLayoutInput.style.hasSameLayoutAttributes(other.textLayoutInput.style)) return false
        if (textLayoutInput.placeholders != other.textLayoutInput.placeholders) return false
        if (textLayoutInput.maxLines != other.textLayoutInput.maxLines) return false
        if (textLayoutInput.softWrap != other.textLayoutInput.softWrap) return false
        if (textLayoutInput.overflow != other.textLayoutInput.overflow) return false
        if (textLayoutInput.density != other.textLayoutInput.density) return false
        // layout direction and font resolver are compared by reference
        if (textLayoutInput.layoutDirection !== other.textLayoutInput.layoutDirection) return false
        if (textLayoutInput.fontFamilyResolver !== other.textLayoutInput.fontFamilyResolver) return false
        val constraints = textLayoutInput.constraints
        val otherConstraints = other.textLayoutInput.constraints
        // Minimum width and height are never compared, so inputs that differ only in minimum
        // constraints are still equal.
        if (ConstraintsReader.maxWidth(constraints) != ConstraintsReader.maxWidth(otherConstraints)) return false
        if (ConstraintsReader.maxHeight(constraints) != ConstraintsReader.maxHeight(otherConstraints)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = textLayoutInput.text.hashCode()
        result = 31 * result + textLayoutInput.style.layoutAttributesHashCode()
        result = 31 * result + textLayoutInput.placeholders.hashCode()
        result = 31 * result + textLayoutInput.maxLines
        result = 31 * result + textLayoutInput.softWrap.hashCode()
        result = 31 * result + textLayoutInput.overflow.hashCode()
        result = 31 * result + textLayoutInput.density.hashCode()
        // Hashes layoutDirection and fontFamilyResolver although equals compares them by
        // reference; reference-equal objects give the same hash, so equal keys still hash alike.
        result = 31 * result + textLayoutInput.layoutDirection.hashCode()
        result = 31 * result + textLayoutInput.fontFamilyResolver.hashCode()
        result = 31 * result + ConstraintsReader.maxWidth(textLayoutInput.constraints).hashCode()
        result = 31 * result + ConstraintsReader.maxHeight(textLayoutInput.constraints).hashCode()
        return result
    }
}
