// Stand-in for the reflection library's DescriptorRendererModifier.
package mb

enum class h_2 {
    VISIBILITY,
    MODALITY,
    OVERRIDE,
    ANNOTATIONS,
    INNER,
    MEMBER_KIND,
    DATA,
    INLINE,
    EXPECT,
    ACTUAL,
    CONST,
    LATEINIT,
    FUN,
    VALUE
}
