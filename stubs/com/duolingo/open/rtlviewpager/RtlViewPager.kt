// Stand-in for Duolingo's RtlViewPager (the library is not served here): a ViewPager that keeps
// the left-to-right page order in right-to-left layouts too.
package com.duolingo.open.rtlviewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

open class RtlViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewPager(context, attrs)
