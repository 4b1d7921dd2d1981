/*
 * A state that can be read, collected and written through emit.
 */
package flow;

public interface MutableState extends StateReader, FlowCollector, FlowEmitter {
}
