/*
 * A fragment that shows the geo-access screen by placing the content from
 * GeoInfoSharingNewConceptComposables into a ComposeView.
 */
package org.nordatra.support.geoinfo.internal.presentation.sharing.newconcept

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import unnamed.GeoInfoSharingNewConceptComposables

/**
 * Фрагмент о геодоступе.
 */
class GeoInfoSharingNewConceptFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext())
            .apply {
                // content() is called once, each time the view is created, and its result is
                // passed to setContent.
                setContent(GeoInfoSharingNewConceptComposables.content())
            }
    }

    companion object {

        /**
         * Создать экземпляр фрагмента.
         */
        fun create(): Fragment = GeoInfoSharingNewConceptFragment()
    }
}
