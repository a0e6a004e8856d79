package org.nordatra.parent.impl.presentation.connectnewparent.newparent.approveawait

/** What the wait-for-approval screen sends its view model. */
sealed interface ApproveAwaitEvent {
    object Back : ApproveAwaitEvent
    object ApproveCancelConnection : ApproveAwaitEvent
    object OpenSupport : ApproveAwaitEvent
    object ShowApproveCancelConnection : ApproveAwaitEvent
    object KeepConnection : ApproveAwaitEvent
}
