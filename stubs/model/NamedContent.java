// Stands for lottie's KeyPathElementContent: a drawn content that a key path can name.
package model;

public interface NamedContent {
    String getName();
}
