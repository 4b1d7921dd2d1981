// Stand-in for the Kotlin library's marker of a lazy value that is not computed yet.
package i9;

public final class m_2 {
    /** The one marker. */
    public static final m_2 a = new m_2();

    private m_2() {
    }
}
