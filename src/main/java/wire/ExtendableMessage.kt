package wire

/** A message that carries extension fields besides its own. */
interface ExtendableMessage : Message {
    val extensions: FieldSet
}
