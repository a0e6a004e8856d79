/*
 * Lists nine locales with their code strings; fromCode needs an exact code match and returns EN
 * for null or unknown codes.
 */
package unnamed

enum class AppLocale(val innerValue: String) {
    RU("ru"), EN("en"),
    TR("tr"),
    FR("fr"),
    RO("ro"),
    ES("es"),
    IT("it"),
    PL("pl"),
    PT_BR("pt-br");

    companion object {
        fun fromCode(value: String?): AppLocale {
            return values().firstOrNull { it.innerValue == value } ?: EN
        }
    }
}
