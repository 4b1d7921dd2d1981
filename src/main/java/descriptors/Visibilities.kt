package descriptors

object Visibilities {
    @JvmStatic
    fun toDescriptorVisibility(visibility: Visibility): DescriptorVisibility = DescriptorVisibility(visibility)
}
