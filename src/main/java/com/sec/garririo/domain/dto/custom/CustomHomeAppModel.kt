/*
 * Holds one customised home-screen entry described by string fields, with predicates that classify
 * it by action ("add" or "delete") and by destination ("applist", "hotseat" or "contentpage"). The
 * combined checks pair an action with whether the destination is the content page. All comparisons
 * are case-sensitive except the one on type.
 */
package com.sec.garririo.domain.dto.custom

import config.options.AppInfo2

data class CustomHomeAppModel(
    val action: String,
    val dest: String?,
    val pkgName: String?,
    val activity: String?,
    val order: Int,
    val type: String?,
    val title: String?,
    val icon: String?,
    val removable: String?
) : AppInfo2(0) {
    fun isAdded(): Boolean = ACTION_ADD.equals(action)
    fun isDeleted(): Boolean = ACTION_DELETE.equals(action)
    /**
     * Matches "nonStub" in any letter case, so "NONSTUB" also counts.
     */
    fun isNonStub(): Boolean = TYPE_NON_STUB.equals(type, true)
    override fun isHotseat(): Boolean = DEST_HOTSEAT.equals(dest)
    /**
     * Only the exact string "false" makes the entry non-removable; null, "False" or any other text
     * falls back to true.
     */
    override fun isRemovable(): Boolean = removable?.toBooleanStrictOrNull() ?: true
    /**
     * A null dest, or "contentpage", is not a valid destination for an added entry.
     */
    fun isValidAddDest(): Boolean = VALID_ADD_DEST.contains(dest)
    fun isRemovableAddedApp(): Boolean = isAdded() && isRemovable()
    fun isNotRemovableAddedApp(): Boolean = isAdded() && !isRemovable()
    fun isContentPage(): Boolean = DEST_CONTENTPAGE.equals(dest)
    fun isAddedInHome(): Boolean = isAdded() && !isContentPage()
    fun isDeletedInHome(): Boolean = isDeleted() && !isContentPage()
    fun isAddedInContentPage(): Boolean = isAdded() && isContentPage()
    fun isDeletedInContentPage(): Boolean = isDeleted() && isContentPage()

    companion object {
        private val VALID_ADD_DEST = listOf(DEST_APPLIST, DEST_HOTSEAT)
        private const val ACTION_ADD = "add"
        private const val ACTION_DELETE = "delete"
        private const val TYPE_NON_STUB = "nonStub"
        private const val DEST_APPLIST = "applist"
        private const val DEST_HOTSEAT = "hotseat"
        private const val DEST_CONTENTPAGE = "contentpage"
    }
}
