package app.state

import kids.ui.layout.DataResource

/**
 * The cards of the content page as last emitted; null items before the first emission.
 */
class ContentPageState(items: ArrayList<*>?) : DataResource(items)
