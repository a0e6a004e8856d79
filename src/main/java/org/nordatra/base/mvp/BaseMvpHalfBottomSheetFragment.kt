package org.nordatra.base.mvp

import org.nordatra.base.R

/**
 * A bottom sheet as tall as its content over a dimmed screen: the content (getLayoutId) is the
 * first child of the sheet's containerGroup. Closing works as in [BaseMvpFullBottomSheetFragment].
 */
abstract class BaseMvpHalfBottomSheetFragment<V, P> : BaseMvpFullBottomSheetFragment<V, P>(
    containerLayoutId = R.layout.layout_half_bottomsheet_container,
    contentContainerId = R.id.containerGroup,
)
