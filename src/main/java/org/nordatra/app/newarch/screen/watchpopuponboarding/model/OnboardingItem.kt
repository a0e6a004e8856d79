/*
 * Describes one onboarding page as a PopupItem: it picks a layout, then fills the image,
 * description and title from resource ids. setTitle and setDescription are open hooks that
 * subclasses override to show live content, and unbind is where they release it; the base version
 * holds nothing to release.
 */
package org.nordatra.app.newarch.screen.watchpopuponboarding.model

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import org.nordatra.app.R
import org.nordatra.app.newarch.view.popup.PopupItem
import org.nordatra.uikit.components.AppTextView

open class OnboardingItem(
    val identifier: String,
    @DrawableRes protected val img: Int,
    @StringRes protected val title: Int,
    @StringRes protected val description: Int,
    val markPosition: MarkPosition = MarkPosition.NONE,
    protected val withBenefits: Boolean = false,
    var hasTimeout: Boolean = false,
    val isLastItem: Boolean = false
) : PopupItem {
    /**
     * Both layouts must contain image, description and title views, because bind looks each one up
     * by id and uses the result without a null check.
     */
    override fun getLayoutRes(): Int =
        if (withBenefits)
            R.layout.fragment_watch_onboarding_benefit
        else
            R.layout.fragment_watch_onboarding

    /**
     * The description is filled before the title, and each goes through its overridable hook, so
     * subclass subscriptions start here and should be ended through unbind.
     */
    override fun bind(view: View) {
        view.findViewById<AppCompatImageView>(R.id.image).setImageResource(img)
        setDescription(view.findViewById<AppTextView>(R.id.description))
        setTitle(view.findViewById<AppTextView>(R.id.title))
    }

    protected open fun setTitle(titleView: TextView) {
        titleView.setText(title)
    }

    protected open fun setDescription(descriptionView: TextView) {
        descriptionView.setText(description)
    }

    open fun unbind() {

    }
}
