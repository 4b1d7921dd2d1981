package app.importer

/** Listens to the wallpaper picker: the colour or picture that the parent picks. */
interface PickerSelectedListener
