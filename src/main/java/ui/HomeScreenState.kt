package ui

/** What the home screen shows while an app list is being worked on: whether it is still loading. */
class HomeScreenState {
    @Volatile
    var loading: Boolean = false
}
