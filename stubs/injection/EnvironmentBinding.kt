// Stand-in for the link of simple-xml's Instantiator to its Source and Support.
package injection

class EnvironmentBinding {
    @JvmField
    var holder: Any? = null

    @JvmField
    var environment: Environment2? = null
}
