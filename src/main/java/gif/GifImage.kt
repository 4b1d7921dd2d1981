package gif

/** An animated GIF that was decoded; its state holds the loader of its frames. */
class GifImage(val state: State) {
    class State(val frameLoader: Any)
}
