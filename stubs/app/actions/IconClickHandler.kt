// Stand-in for the material text field's custom end icon click.
package app.actions

open class IconClickHandler {
    open fun handleClick() {
    }
}
