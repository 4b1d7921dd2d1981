/*
 * Saved state for a suspended refreshCurations call. It holds two maps, a Unit, an iterator with
 * an index, the last value and a state field, so a loop position can be kept between suspensions.
 * Resuming calls refreshCurations with a null first argument and this object.
 */
package app.curation;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MapContinuation extends ContinuationImpl {
    public LinkedHashMap linkedHashMap;
    public Map map;
    public Unit unit;
    public Iterator iterator;
    public int index;
    public Object value;
    public int state;
    public final CurationRepository owner;

    public MapContinuation(CurationRepository curationRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = curationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets the sign bit of state and keeps its lower bits, so 3 becomes 0x80000003.
        this.state |= Integer.MIN_VALUE;
        return this.owner.refreshCurations(null, this);
    }
}
