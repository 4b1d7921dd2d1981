package app.imageui

import app.contentitem.ContentType

/**
 * The bedtime card, showing today's bedtime.
 */
class BedtimeRequestParams(bedTime: Any?) : AbstractRequestParams(ContentType.BEDTIME, bedTime)
