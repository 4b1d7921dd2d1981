// Stand-in for the dependency container's component pair that one role of the merged repository holds, merged into the program under other names.
package component

/** The component that provides the app-wide objects. */
class PrimaryComponent

/** The component that provides the objects of one screen. */
class SecondaryComponent
