package unnamed

interface ParentChildTieApi {
	/**
	 * Reject and approve both take the child id and the parent-child relation id.
	 */
	@yt4("/v1/user/tie/reject")
	suspend fun rejectChildRelation(@j2a("child_id") childId: Long, @j2a("parent_child_id") relationId: Long): ApproveResponse
	
	@yt4("/v1/user/tie/approve")
	suspend fun approveChildRelation(@j2a("child_id") childId: Long, @j2a("parent_child_id") relationId: Long): ApproveResponse
	
	@yt4("/v1/user/tie/newParentApproveRequired")
	suspend fun checkNewParentApprovalRequired(): ParentApprovalStatus
	
}
