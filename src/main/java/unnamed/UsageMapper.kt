package unnamed

/** Makes the list's app entries of the backend's usage items. */
object UsageMapper {

    /**
     * The entry of [dto] with its share of [totalUsage] minutes and its category among [categories]
     * (the default one when unknown or not loaded); a deleted app without use in the period gives none.
     */
    fun map(dto: AppUsageDto, totalUsage: Int, categories: Set<AppCategory>?): AppWithUsage? {
        val state = AppInstallStatus.fromLabel(dto.state)
        if (state == AppInstallStatus.Deleted && dto.usage == 0) return null
        val category = categories?.firstOrNull { it.id == dto.categoryId } ?: AppCategory.default()
        return AppWithUsage(
            app = App(dto.id, dto.storeId, dto.iconUrl, dto.name, category, dto.ageRate, AgeRateColor.from(dto.ageRateColor)),
            isBlocked = dto.isBlocked,
            usedMinutes = dto.usage,
            usageShare = if (totalUsage > 0) dto.usage.toFloat() / totalUsage else 0f,
            state = state,
            isExcludedFromPhoneBlock = dto.isExcludedFromPhoneBlock,
            canBlock = dto.canBlock
        )
    }

    /**
     * The entry of a place's app [dto], whose usage is in seconds, with its share of [totalUsage] seconds and its
     * category among [categories]; a deleted app without use in the period gives none.
     */
    fun toAppUsage(dto: AppWithUsageDto, totalUsage: Int, categories: Set<AppCategory>?): AppWithUsage? {
        val app = dto.app
        val state = AppInstallStatus.fromLabel(app.state)
        if (state == AppInstallStatus.Deleted && dto.usage == 0) return null
        val category = categories?.firstOrNull { it.id == app.categoryId } ?: AppCategory.default()
        return AppWithUsage(
            app = App(app.id, app.storeId, app.iconUrl, app.name, category, null, null),
            isBlocked = dto.isBlocked,
            usedMinutes = dto.usage / 60,
            usageShare = if (totalUsage > 0) dto.usage.toFloat() / totalUsage else 0f,
            state = state,
            isExcludedFromPhoneBlock = app.isExcludedFromPhoneBlock,
            canBlock = app.canBlock
        )
    }
}
