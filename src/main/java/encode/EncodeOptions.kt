package encode

/** Options of one encode; the GIF encoder reads none. */
class EncodeOptions
