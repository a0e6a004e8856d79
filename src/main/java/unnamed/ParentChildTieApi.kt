/*
 * Retrofit interface for parent-child tie endpoints. All calls are GET requests: reject or approve
 * a relation, with the child id and relation id sent as query parameters, and check whether a new
 * parent needs approval.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

interface ParentChildTieApi {
	@GET("/v1/user/tie/reject")
	suspend fun rejectChildRelation(@Query("child_id") childId: Long, @Query("parent_child_id") relationId: Long): ApproveResponse
	
	@GET("/v1/user/tie/approve")
	suspend fun approveChildRelation(@Query("child_id") childId: Long, @Query("parent_child_id") relationId: Long): ApproveResponse
	
	@GET("/v1/user/tie/newParentApproveRequired")
	suspend fun checkNewParentApprovalRequired(): ParentApprovalStatus
	
}
