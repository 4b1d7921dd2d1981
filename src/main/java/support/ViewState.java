/*
 * A TypeContext that only passes its int and boolean to the superclass constructor.
 */
package support;

import app.usage3.TypeContext;

public final class ViewState extends TypeContext {
    public ViewState(int i, boolean z) {
        super(i, z);
    }
}
