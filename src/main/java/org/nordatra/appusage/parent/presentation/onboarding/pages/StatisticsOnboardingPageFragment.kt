/*
 * Shows one onboarding page. The fragment reads its page model from the arguments bundle under
 * ARG_PARAMS. Once the view exists, it copies the title, description, background type and
 * illustration type into the layout. newInstance writes that same key, so the pager adapter can
 * reuse one fragment class for every page.
 */
package org.nordatra.appusage.parent.presentation.onboarding.pages

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.appusage.parent.impl.R
import unnamed.ArgumentDelegate
import unnamed.StatisticParentOnboardingPageFragmentBinding
import unnamed.StatisticsOnboardingPage
import unnamed.viewBinding

/**
 * Страница онбординга обзора статистики родителя.
 * Один фрагмент обслуживает все страницы, оформление задаётся через [page].
 */
class StatisticsOnboardingPageFragment : Fragment(R.layout.statistic_parent_onboarding_page_fragment) {

    private val binding: StatisticParentOnboardingPageFragmentBinding? by viewBinding(StatisticParentOnboardingPageFragmentBinding::bind)

    // Модель страницы, переданная через аргументы фрагмента
    private val page: StatisticsOnboardingPage by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "ARG_PARAMS"
        // A value of another type throws ClassCastException. An absent key gives null, which the
        // cast below also rejects, so the fragment only works when it is created through
        // newInstance.
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is StatisticsOnboardingPage) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as StatisticsOnboardingPage
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            title.text = page.title
            description.text = page.description
            illustration.setBackgroundType(page.backgroundType)
            illustration.setIllustrationType(page.illustrationType)
        }
    }

    companion object {
        fun newInstance(uiModel: StatisticsOnboardingPage) = StatisticsOnboardingPageFragment().apply {
            arguments = bundleOf("ARG_PARAMS" to uiModel)
        }
    }
}
