/*
 * Picks the fonts from a list that best match a requested weight and style. An exact
 * weight-and-style match wins. Otherwise it narrows to fonts of the requested style, or all fonts
 * if none have it, picks one reference weight and returns every candidate with that weight. Below
 * Normal it prefers lighter weights, above Medium heavier ones, and in between it prefers heavier
 * weights up to Medium before searching from Medium upward.
 */
package unnamed

/**
 * Handles font matching.
 */
class FontMatcher {
    /**
     * Returns the fonts of [fontList] matching [fontWeight] and [fontStyle]. If none match
     * exactly, the fonts with the closest available weight are returned.
     */
    fun matchFonts(
        fontList: List<ModeProvider>,
        fontWeight: FontWeight,
        fontStyle: Int
    ): List<ModeProvider> {
        val weightMatches =
            fontList.filter {
                it.config == fontWeight && FontStyle.equalsImpl0(
                    it.version,
                    fontStyle
                )
            }
        if (weightMatches.isNotEmpty()) return weightMatches
        // If no font has the requested style every font stays a candidate, so a non-empty fontList
        // always yields a non-empty result; an empty one yields an empty list.
        val styleMatches =
            fontList.filter { FontStyle.equalsImpl0(it.version, fontStyle) }
                .ifEmpty { fontList }
        return when {
            fontWeight < FontWeight.Normal -> {
                // Prefer the closest weight below the target, otherwise the closest one above it.
                var belowWeight: FontWeight? = null
                var aboveWeight: FontWeight? = null
                // One pass keeps the heaviest weight lighter than the target and the lightest
                // weight not lighter than it; an equal weight ends the loop with both set to it.
                for (font in styleMatches) {
                    val weight = font.config
                    if (weight < fontWeight) {
                        if (belowWeight == null || weight > belowWeight) {
                            belowWeight = weight
                        }
                    } else {
                        // Reached only when weight is not below the target, so this holds just for
                        // an equal weight, possible when the style fallback kept fonts of other
                        // styles.
                        if (weight <= fontWeight) {
                            // exact match
                            belowWeight = weight
                            aboveWeight = weight
                            break
                        }
                        if (aboveWeight == null || weight < aboveWeight) {
                            aboveWeight = weight
                        }
                    }
                }
                // Lighter wins: with candidates on both sides of the target, the closest lighter
                // weight is used even when a heavier one exists.
                val referenceWeight = belowWeight ?: aboveWeight
                styleMatches.filter { it.config == referenceWeight }
            }
            fontWeight > FontWeight.Medium -> {
                // Prefer the closest weight above the target, otherwise the closest one below it.
                var belowWeight: FontWeight? = null
                var aboveWeight: FontWeight? = null
                for (font in styleMatches) {
                    val weight = font.config
                    if (weight < fontWeight) {
                        if (belowWeight == null || weight > belowWeight) {
                            belowWeight = weight
                        }
                    } else {
                        if (weight <= fontWeight) {
                            // exact match
                            belowWeight = weight
                            aboveWeight = weight
                            break
                        }
                        if (aboveWeight == null || weight < aboveWeight) {
                            aboveWeight = weight
                        }
                    }
                }
                // Heavier wins here, falling back to the closest lighter weight only when nothing
                // at or above the target exists.
                val referenceWeight = aboveWeight ?: belowWeight
                styleMatches.filter { it.config == referenceWeight }
            }
            else -> {
                val mediumWeight = FontWeight.Medium
                // First search the weights up to Medium, preferring the closest one above the target.
                var belowWeight: FontWeight? = null
                var aboveWeight: FontWeight? = null
                for (font in styleMatches) {
                    val weight = font.config
                    // Weights above Medium are skipped in this pass, so for a target of Normal the
                    // lightest weight from Normal to Medium is chosen, else the heaviest below
                    // Normal.
                    if (weight <= mediumWeight) {
                        if (weight < fontWeight) {
                            if (belowWeight == null || weight > belowWeight) {
                                belowWeight = weight
                            }
                        } else {
                            if (weight <= fontWeight) {
                                // exact match
                                belowWeight = weight
                                aboveWeight = weight
                                break
                            }
                            if (aboveWeight == null || weight < aboveWeight) {
                                aboveWeight = weight
                            }
                        }
                    }
                }
                val referenceWeight = aboveWeight ?: belowWeight
                var res = styleMatches.filter { it.config == referenceWeight }
                // Empty only when no candidate is Medium or lighter, because referenceWeight is
                // then null.
                if (res.isEmpty()) {
                    // Nothing matched up to Medium, so search the weights from Medium upwards.
                    var fallbackBelowWeight: FontWeight? = null
                    var fallbackAboveWeight: FontWeight? = null
                    for (font in styleMatches) {
                        val weight = font.config
                        // All remaining weights are above Medium and so above the target; e.g. a
                        // target of Normal with only heavier fonts returns the lightest of them.
                        if (weight >= mediumWeight) {
                            if (weight < fontWeight) {
                                if (fallbackBelowWeight == null || weight > fallbackBelowWeight) {
                                    fallbackBelowWeight = weight
                                }
                            } else {
                                if (weight <= fontWeight) {
                                    // exact match
                                    fallbackBelowWeight = weight
                                    fallbackAboveWeight = weight
                                    break
                                }
                                if (fallbackAboveWeight == null || weight < fallbackAboveWeight) {
                                    fallbackAboveWeight = weight
                                }
                            }
                        }
                    }
                    val fallbackWeight = fallbackAboveWeight ?: fallbackBelowWeight
                    res = styleMatches.filter { it.config == fallbackWeight }
                }
                res
            }
        }
    }
}
