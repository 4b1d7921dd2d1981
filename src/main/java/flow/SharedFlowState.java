package flow;

/**
 * A state flow shared between collectors; its current value is read without suspending.
 */
public interface SharedFlowState extends StateReader {
}
