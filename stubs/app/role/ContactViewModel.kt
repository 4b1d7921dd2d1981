// Stand-in for the image loader's poolable key, merged into the program under another name: a key
// that a bounded pool hands out again once it is offered back.
package app.role

interface ContactViewModel {
    fun offer()
}
