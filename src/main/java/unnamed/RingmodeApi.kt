package unnamed

internal interface RingmodeApi {
    /**
     * Each path also carries the method name as a method query parameter.
     */
    @yt4("/ringmode/getParentChildrenInfo?method=ringmode.getParentChildrenInfo")
    suspend fun getParentChildrenInfo(): RingModesResponse

    @yt4("/ringmode/getChildInfo?method=ringmode.getChildInfo")
    suspend fun getChildInfo(
        @j2a("childId") childId: String
    ): ChildInfoResponse
}
