package unnamed

/** The child's parents as the backend lists them (parentlist.getDataByParent). */
class ParentListRepository(private val api: ParentListApi) : ChildProfileSource {
    override suspend fun fetchChildProfile(childId: String): ParentListResponse = api.getChildrenByParent(childId)
}
