/*
 * LinksProvider whose privacy policy getter always returns one constant document URL.
 */
package org.nordatra.urls.impl

import org.nordatra.urls.domain.LinksProvider

internal class RussiaLinksProviderImpl : LinksProvider {

    override val privacyPolicyUrlForMegafon: String
        get() = "https://docs.example/docs/offer.pdf"
}
