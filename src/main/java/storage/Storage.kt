package storage

/** Where the metadata loader keeps the values that it computes once. */
interface Storage
