// Stand-in for the material library's saved start, end and bottom insets of a sheet, merged into the program under another name.
package insets

class InsetMargins(val startInset: Int, val endInset: Int, val bottomInset: Int)
