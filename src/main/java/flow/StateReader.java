/*
 * A collectable source that also gives its current value without suspending.
 */
package flow;

public interface StateReader extends FlowCollector {
    Object getValue();
}
