/*
 * A vertical popup cloud view that inflates its layout into itself and reads one styled attribute,
 * isCloseVisible, from PopupCloudView to set the close button's initial visibility. The title and
 * the positive and close buttons' click handling are all set from outside through setters that
 * write straight to the binding.
 */
package org.nordatra.support.emergencycontacts.secondparentspopupcloud

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import org.nordatra.tenetds.R
import unnamed.EmergencySecondsParentsPopupCloudBinding

class EmergencySecondsParentsPopupCloudView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyle) {

    /**
     * This is declared before init so the binding already exists when initAttrs calls
     * setCloseVisibility.
     */
    private val binding = EmergencySecondsParentsPopupCloudBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        initAttrs(attrs, defStyle)
    }

    /**
     * Инициализация аттрибутов
     * @param [attrs] атрибут
     * @param [defStyle] стиль аттрибутов
     */
    private fun initAttrs(attrs: AttributeSet?, defStyle: Int) {
        // With no attrs, the close button keeps whatever visibility the inflated layout gives it.
        attrs?.also {
            context.obtainStyledAttributes(
                it,
                R.styleable.PopupCloudView,
                defStyle,
                -1,
            ).also { styledAttrs ->
                setCloseVisibility(styledAttrs.getBoolean(R.styleable.PopupCloudView_isCloseVisible, false))
                // The typed array is recycled after its single read.
                styledAttrs.recycle()
            }
        }
    }

    fun setPositiveButtonListener(listener: OnClickListener) {
        // The listener is wrapped, so it receives the clicked button as its view.
        binding.positiveButton.setOnClickListener { listener.onClick(it) }
    }

    fun setTitle(title: CharSequence?) {
        binding.title.text = title
    }

    fun isCloseVisible(): Boolean {
        // This is true only for VISIBLE, so it is false after setCloseVisibility(false).
        return binding.close.isVisible
    }

    fun setCloseVisibility(isVisible: Boolean) {
        // A hidden close button is INVISIBLE, not GONE, so it still takes up its space in the
        // layout.
        binding.close.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    fun setOnCloseClickListener(onClickListener: OnClickListener) {
        binding.close.setOnClickListener(onClickListener)
    }
}
