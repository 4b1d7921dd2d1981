package app.limit

import config.options.AppInfo2

/**
 * Bind the clicked app to the corresponding badge view and keep the view model's badge index in sync.
 *
 * For [click] == 0, binds to the left badge and updates [SleepScreenViewModel.leftBadgeCount] with the
 * index of the selected app. Otherwise, binds to the right badge and updates
 * [SleepScreenViewModel.rightBadgeCount].
 *
 * @param click Selection side (left when 0, right otherwise).
 * @param data The selected app to display on the badge.
 */
fun SleepScreenFragment.updateBadge(
    click: Int,
    data: AppInfo2?,
    guideViewModel: SleepScreenViewModel
) {
    if (click == 0) {
        // The view is bound even when data is null.
        bindAppView(this, binding.leftBadge, data)
        // The badge index is updated only when a package name exists; otherwise the previous index
        // stays.
        data?.packageName?.let { pkgName ->
            val index = getAppIndex(pkgName)
            guideViewModel.leftBadgeCount.value = index
        }
    } else {
        bindAppView(this, binding.rightBadge, data)
        data?.packageName?.let { pkgName ->
            val index = getAppIndex(pkgName)
            guideViewModel.rightBadgeCount.value = index
        }
    }
}
