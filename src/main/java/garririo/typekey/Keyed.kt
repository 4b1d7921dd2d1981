package garririo.typekey

/** A key that names a definition; two keys are equal when they name the same one. */
interface Keyed
