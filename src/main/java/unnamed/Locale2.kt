/*
 * Wraps a platform locale and bases equality, hashing and string form on its language tag alone,
 * so two instances with the same tag are equal and act as the same map key.
 */
package unnamed

class Locale2(val platformLocale: PlatformLocale) {

  constructor(languageTag: String) : this(PlatformLocaleProvider.instance().parseLanguageTag(languageTag))

  val languageTag: String
    get() = platformLocale.languageTag

  companion object

  override fun equals(other: Any?): Boolean {
    if (other == null) return false
    if (other !is Locale2) return false
    if (this === other) return true
    return this.languageTag == other.languageTag
  }

  override fun hashCode(): Int {
    return languageTag.hashCode()
  }

  override fun toString(): String {
    return languageTag
  }
}
