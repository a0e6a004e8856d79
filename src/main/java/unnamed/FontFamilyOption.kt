/*
 * A FontOption whose string form is the family name, not name.
 */
package unnamed

class FontFamilyOption(
    val name: String,
    private val fontFamilyName: String,
): FontOption() {
    override fun toString(): String {
        return fontFamilyName
    }
}
