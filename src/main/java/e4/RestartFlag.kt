package e4

import prefs.PreferenceStore

/**
 * A preference flag that asks for the home to restart (custom data was updated): true under [key]
 * in [store] until the restart has run.
 */
class RestartFlag(val store: PreferenceStore, val key: String)
