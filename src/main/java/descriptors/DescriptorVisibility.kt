package descriptors

/** A visibility of a declaration of the metadata model. */
class DescriptorVisibility(val visibility: Visibility)
