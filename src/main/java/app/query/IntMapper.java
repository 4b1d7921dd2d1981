/*
 * Maps an AppModel to one of its integer fields: kind 0 reads the page number, and any other kind
 * reads the position.
 */
package app.query;

import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.function.Function;

public final class IntMapper implements Function {
    public final int kind;

    public IntMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object item) {
        switch (kind) {
            case 0:
                return ((AppModel) item).getPageNo();
            default:
                return ((AppModel) item).getPosition();
        }
    }
}
