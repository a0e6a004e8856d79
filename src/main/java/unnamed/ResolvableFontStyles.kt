/*
 * Hooks for substituting a font's style, synthesis, family and weight; each default returns its
 * argument unchanged, so Default changes nothing.
 */
package unnamed

interface ResolvableFontStyles {

    fun resolveFontStyle(fontStyle: FontStyle): FontStyle = fontStyle

    fun resolveFontSynthesis(fontSynthesis: FontSynthesis): FontSynthesis = fontSynthesis

    fun resolveFontFamily(fontFamily: FontFamily?): FontFamily? = fontFamily

    fun resolveFontWeight(fontWeight: FontWeight): FontWeight = fontWeight
    
    companion object {
        val Default: ResolvableFontStyles = object : ResolvableFontStyles {}
    }
}
