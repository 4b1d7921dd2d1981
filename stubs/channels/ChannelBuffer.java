package channels;

/** Stand-in for a state object of the coroutine library's channel flows, merged into the program under another name; the code only holds it. */
public final class ChannelBuffer {
}
