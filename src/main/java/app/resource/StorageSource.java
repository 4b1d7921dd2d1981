package app.resource;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Subclasses supply lookup, size and streams by name, plus one stream for the source as a whole,
 * once open() has made them ready.
 */
public abstract class StorageSource {

    public abstract boolean exists(String name);

    public abstract long getSize(String name, boolean flag);

    public abstract InputStream openStream() throws FileNotFoundException;

    public abstract InputStream openFile(String name, boolean flag);

    public abstract String getName();

    /** Makes the source ready to read; called once before the first read. */
    public abstract void open();

}
