/*
 * Parses the files at a source path into a list of B2BJsonParser objects, wraps that list and the
 * test-mode flag in a MelroNiaModule, and builds a CustomApplier through the generated component.
 * Each call creates a new component and a new applier.
 */
package com.sec.android.app.torverel.melronia.factory;

import android.content.Context;

import com.sec.android.app.torverel.melronia.CustomApplier;
import com.sec.android.app.torverel.melronia.di.MelroNiaModule;
import com.sec.android.app.torverel.melronia.di.DaggerCustomManagerComponent;
import com.sec.android.app.torverel.melronia.parser.B2BJsonParser;
import com.sec.android.app.torverel.melronia.parser.CustomParserFactory;

import java.util.List;

public class CustomManagerFactory {
    public CustomApplier createCustomApplier(final Context context, final String sourcePath, final boolean isTestmode){
        List<B2BJsonParser> jsonParserList = new CustomParserFactory().getParsers(context, sourcePath);
        MelroNiaModule module = new MelroNiaModule(jsonParserList, isTestmode);
        return DaggerCustomManagerComponent.builder().customModule(module).build().makeCustomApplier();
    }
}
