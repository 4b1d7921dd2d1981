// Stand-in for javax.inject.Provider, under the short name that the generated injection code of
// melronia/di uses: hands out an instance on each get().
package f.a;

public interface a<T> {
    T get();
}
