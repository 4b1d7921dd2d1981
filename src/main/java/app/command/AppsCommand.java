package app.command;

import loader.AbstractLoader;

public abstract class AppsCommand extends AbstractLoader {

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

}
