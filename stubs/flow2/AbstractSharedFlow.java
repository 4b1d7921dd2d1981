package flow2;

/** Stand-in for the coroutine library's shared-flow base, merged into the program under another name; the code only hands it on. */
public class AbstractSharedFlow {
}
