// Stand-in for the reflection library's Modality of a descriptor, with its companion.
package declarations;

public enum ModalityLevel {
    FINAL, SEALED, OPEN, ABSTRACT;

    public static final ModalityLevelCompanion Companion = new ModalityLevelCompanion();
}
