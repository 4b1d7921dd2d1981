/*
 * Interface exposing b's singleton instance as the constant a.
 */
package reminder;

public interface c {
    b a = b.a;
}
