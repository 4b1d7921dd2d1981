package app.torverel.resource

/**
 * A repository handle that the dashboard's view model keeps, picked by kind (16 paging, 2 user
 * creation); the dashboard reads nothing from it yet.
 */
class AsyncResourceFinder(val kind: Int)
