package unnamed

interface WatchApi2 {

    /**
     * Both values go as query parameters next to the fixed method parameter.
     */
    @ApiEndpoint("/api/watch.setUploadInterval?method=watch.setUploadInterval")
    suspend fun setUploadInterval(@Query("interval") interval: Int, @Query("childId") childId: String): SetUploadIntervalResponse

}
