/*
 * Adds no members; it gives StoreRepository a separate type name.
 */
package unnamed

interface PaymentStore : StoreRepository
