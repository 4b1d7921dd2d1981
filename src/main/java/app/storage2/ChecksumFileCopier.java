/*
 * Copies streams into a named subdirectory of the custom path, verifying each copy with a checksum
 * and turning any failure into a CopyException.
 */
package app.storage2;

import app.config.CopyErrorCode;
import app.config.CustomPaths;
import app.diagnostics.SdkUtils;
import app.kidsmode.util.KidsModeUtils;

import app.exception.CopyException;

import java.io.File;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ChecksumFileCopier {

    /**
     * Ends with a separator, so a file name is appended directly; for "drawable" it is customDir
     * followed by "/drawable/" where the separator is "/".
     */
    public final String directory ;

                         public ChecksumFileCopier(final String file) {

        final StringBuilder    builder       = new StringBuilder(); 

        builder.append        ( CustomPaths.customDir)
            .append        (File.separator)
            .append        (file      ).append(File.separator);
        
        this.directory = builder.toString();
        SdkUtils.ensureDirectory(  this         .directory);
    }

          public void copyWithChecksum(final InputStream input,
                                final String fileName) {

        final String file = this.directory + fileName;

        boolean result ;

        try {
            final FileOutputStream output = new FileOutputStream(file);

            try {
                result = SdkUtils.copyWithChecksum(input, output);

            } catch (final Throwable copyError) {
                // A copy error closes the stream through closeFinally with that error and is
                // rethrown; an IOException then reaches the outer catch, while other errors leave
                // the method.
                KidsModeUtils.closeFinally(output, copyError);
                throw copyError;
            }
            output.      close  (      );

        } catch (final IOException newException) {
            KidsModeUtils.logWarning("b", "fileCopyWithChecksum. " + newException.getMessage());
            result = false;
        }

        // A false checksum result and an I/O failure both end as COPY_FAIL_CHECKSUM.
        if (!result) {
            throw new CopyException(CopyErrorCode.COPY_FAIL_CHECKSUM);
        }

    }
}
