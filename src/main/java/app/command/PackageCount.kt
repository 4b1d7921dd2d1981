/*
 * Deletes the given package names for count from the local app DAO and, when a requester
 * dispatcher is set, from the monitor DAO too, with an exception in either store turned into -1.
 */
package app.command

import app.monitor.MonitorAppDao
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import app.monitor.AppDao

class PackageCount(@JvmField val count: Int, @JvmField val packageNames: List<String>) : AppsCommand() {
    override fun execute(): Int {
        val localDataSource = localDataSource()
        val count = this.count
        val packageNames = this.packageNames
        var deletedCount = try {
            (localDataSource.target as AppDao).deleteAppsForKid(count, packageNames)
        } catch (e: Exception) {
            -1
        }
        val requesterDataSource = this.requesterDataSource as ParentalControlDispatcher?
        if(requesterDataSource != null) {
            val deletedCountRequester = try {
                (requesterDataSource.target as MonitorAppDao).deleteAppsForKid(
                    count, packageNames
                )
            } catch (e: Exception) {
                -1
            }
            // The larger result wins: local -1 and requester 2 give 2. With no requester, the
            // local result is returned as is.
            deletedCount = deletedCount.coerceAtLeast(deletedCountRequester)
        }
        return deletedCount
    }
}
