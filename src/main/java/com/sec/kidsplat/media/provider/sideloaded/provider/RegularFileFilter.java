/*
 * Filters a directory listing down to entries that are regular files, so directories and paths
 * that do not exist are rejected.
 */
package com.sec.kidsplat.media.provider.sideloaded.provider;

import java.io.File;
import java.io.FileFilter;

/**
 * A filter that accepts only regular files.
 */
class RegularFileFilter implements FileFilter
{

    final ConsistencyChecker checker;

    RegularFileFilter(ConsistencyChecker checker){
        this.checker = checker;
    }

    @Override
    public boolean accept(File pathname){
        return pathname.isFile();
    }
}
