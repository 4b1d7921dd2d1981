package app.command;

import app.torverel.local.LocalDataSource;
import loader.AbstractLoader;

public abstract class AppsCommand extends AbstractLoader {

    /** The local store the command works on; set before execute. */
    public LocalDataSource store;

    /** What hands the change on to the parent's side (a ParentalControlDispatcher), or null. */
    public Object dispatcher;

    /**
     * Executes the command.
     *
     * @return the number of affected rows, or a negative value on failure
     */
    public abstract int execute();

    /**
     * Every command passes 0 to the loader base constructor.
     */
    public AppsCommand() {
        super(0);
    }

    public void setStore(LocalDataSource store) {
        this.store = store;
    }

    public void setDispatcher(Object dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** The local store, as the Java commands read it. */
    public LocalDataSource getDataSource() {
        return store;
    }

    /** The local store, as the Kotlin commands read it. */
    public LocalDataSource localDataSource() {
        return store;
    }

    /** The dispatcher to the parent's side, or null. */
    public Object getRequesterDataSource() {
        return dispatcher;
    }
}
