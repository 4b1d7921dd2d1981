/*
 * Immutable pairing of a SettingsEntry with an int index, both fixed at construction and read as
 * public fields.
 */
package app.model;

import garririo.domain.model.SettingsEntry;

public      final  class IndexedSettings {
    public final  int    index   ;
    public final SettingsEntry settings;

                         public IndexedSettings(final  int i, final  SettingsEntry settings) {
                        this.index = i;
                 this.settings =    settings;
    }
}
