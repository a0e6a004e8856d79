/*
 * User actions from the like prompt, handled by StoreFeedbackLikeViewModel.onNewEvent; each object
 * overrides toString to give a fixed label in place of its own name.
 */
package org.nordatra.support.storefeedback.internal.like

internal sealed interface LikeViewAction {

    data object LikeClicked : LikeViewAction {
        override fun toString(): String {
            return "OnLikeButtonClicked"
        }
    }

    data object DislikeClicked : LikeViewAction {
        override fun toString(): String {
            return "OnDislikeButtonClicked"
        }
    }

    data object Dismissed : LikeViewAction {
        override fun toString(): String {
            return "OnDismiss"
        }
    }
}
