package app.contentitem

import app.imageui.AbstractRequestParams
import com.sec.android.app.torverel.data.parentalcontrol.database.Curation

/**
 * A curation card: the apps picked under one keyword.
 */
class CurationContent(val keyword: String?, curation: Curation) :
    AbstractRequestParams(ContentType.CURATION, curation)
