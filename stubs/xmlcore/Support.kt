// Stand-in for the XML serializer's support of one serializer (simple-xml's Support): its filter, its
// matcher, its format and its scanners.
package xmlcore

import org.simpleframework.xml.stream.Format
import strategy.Strategy
import xmlfilter.CompositeFilter

class Support(@JvmField val filter: CompositeFilter, @JvmField val matcher: Strategy, @JvmField val format: Format) : ScannerFactory() {
    /** The scanners' cache, made on first read. */
    @JvmField
    val cache: Lazy<Any?> = lazy { this }
}
