/*
 * Holds the two package lists that DataSupplier's type 0 reads from stub_apps.xml.
 */
package app.icons

data class StubPackageData(val hotseatPackageList: List<String>, val hidablePackageList: List<String>)
