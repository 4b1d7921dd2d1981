package com.sec.android.app.torverel.melronia.di;

import com.sec.android.app.torverel.melronia.CustomApplier;

/**
 * Hands out CustomApplier. Builder takes the MelroNiaModule that holds the parsed custom data
 * per category.
 */
public interface CustomManagerComponent {
    interface Builder {
        CustomManagerComponent build();
        Builder customModule(MelroNiaModule melroNiaModule);
    }

    CustomApplier makeCustomApplier();
}
