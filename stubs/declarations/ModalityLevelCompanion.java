// Stand-in for the companion object of the reflection library's Modality.
package declarations;

public final class ModalityLevelCompanion {
}
