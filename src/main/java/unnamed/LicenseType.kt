/*
 * License kinds, each paired with its string id; the combined kind uses "license&minutes".
 */
package unnamed

enum class LicenseType (val id: String) {
   License("license"),
   Minutes("minutes"),
   LicenseAndMinutes("license&minutes"),
   Free("free")
}
