// Stand-in for an image-loading library's internal interface (shrunk name t0.c): a factory that makes its value and is torn down.
package t0

interface c {
    fun d(): Any?

    fun l()
}
