/*
 * Receives two notifications: changed partner ids and a received URL string.
 */
package unnamed

interface PartnerCallback {
        fun onPartnersChanged(partnerIds: List<Long>)
        fun onUrlReceived(ulr: String)
    }
