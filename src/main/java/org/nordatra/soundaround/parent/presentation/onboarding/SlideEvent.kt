/*
 * Slide events: a singleton back press, plus page selection and page change, each carrying a page
 * index.
 */
package org.nordatra.soundaround.parent.presentation.onboarding

sealed interface SlideEvent {

    data object BackPressed : SlideEvent
    class PageSelected(val pageIndex: Int) : SlideEvent
    class PageChanged(val currentPageIndex: Int) : SlideEvent

}
