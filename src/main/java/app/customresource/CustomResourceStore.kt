package app.customresource

/** The custom resources read from the unpacked custom data, by resource name. */
class CustomResourceStore {
    @JvmField
    val resources = HashMap<String, String>()
}
