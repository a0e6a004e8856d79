/*
 * Three strictness levels, each with a lowercase label and quick IGNORE/WARN checks.
 */
package unnamed

enum class StrictnessLevel(val label: String) {

    IGNORE("ignore"),
    WARN("warn"),
    STRICT("strict");

    val isIgnore: Boolean get() = this == IGNORE
    val isWarn: Boolean get() = this == WARN

    companion object

}
