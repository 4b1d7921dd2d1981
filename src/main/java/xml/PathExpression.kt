package xml

/**
 * A compiled element path of the XML reader (ContactSyncRepository.compilePath); its parsers are
 * cached by path text.
 */
interface PathExpression
