package flow2;

/** Stand-in for the coroutine library's shared flow, merged into the program under another name; the code only holds it. */
public class SharedFlow {
}
