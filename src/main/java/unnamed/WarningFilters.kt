/*
 * Master types always qualify; others must be Osk or Ios, never Avo.
 */
@file:JvmName("WarningFilters")

package unnamed

val AbstractType2.isEligible: Boolean
    get() {
        return (this.isOsk() || this.isIos()) && !this.isAvo() || this.isMaster()
    }
