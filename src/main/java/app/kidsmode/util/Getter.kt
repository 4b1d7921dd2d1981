package app.kidsmode.util

/** A property that can be read without arguments: invoking it gives its value. */
interface Getter {
    operator fun invoke(): Any?
}
