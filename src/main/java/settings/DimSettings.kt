package settings

import prefs.PreferenceStore

/** The stored dim settings and totals. */
class DimSettings(val preferences: PreferenceStore = PreferenceStore("DimSettings"))
