package app.structure

/** Labels by name and by path; iterating gives the labels. */
class LabelMap : LinkedHashMap<String?, FieldLabel>(), Iterable<FieldLabel> {
    override fun iterator(): Iterator<FieldLabel> = values.iterator()
}
