package app.limit

import config.options.AppInfo2

/**
 * Bind the clicked app to the corresponding badge view and keep the view model's badge index in sync.
 *
 * For [click] == 0, binds to the left badge and updates [SleepScreenViewModel.leftBadge] with the
 * index of the selected app. Otherwise, binds to the right badge and updates
 * [SleepScreenViewModel.rightBadge].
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
        bindAppView(binding!!.leftBadgeAppView, data)
        // The badge index is updated only when a package name exists; otherwise the previous index
        // stays.
        data?.packageName?.let { pkgName ->
            val index = getAppIndex(pkgName)
            guideViewModel.leftBadge.updateIndex(index)
        }
    } else {
        bindAppView(binding!!.rightBadgeAppView, data)
        data?.packageName?.let { pkgName ->
            val index = getAppIndex(pkgName)
            guideViewModel.rightBadge.updateIndex(index)
        }
    }
}
