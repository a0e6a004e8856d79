package org.nordatra.billing.domain.external

/** The phone's own app store (Google Play). */
interface NativeStoreRepository : StoreRepository
