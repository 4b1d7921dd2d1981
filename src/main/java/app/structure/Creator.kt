package app.structure

/** A constructor that can build the object, with the signature of its parameters. */
class Creator(val signature: Signature) {

    /** The parameters of a constructor by their key. */
    class Signature(val parameters: Map<Any?, Parameter>)
}
