/*
 * Marker combining PromoModuleOutput and StarterOutput, adding no members itself.
 */
package unnamed

interface MagicBlockStarterContract : PromoModuleOutput, StarterOutput {

}
