// Stand-in for dagger.MembersInjector, under the short name that the generated injection code of
// melronia uses: fills the injected fields of an instance.
package d;

public interface a<T> {
    void injectMembers(T instance);
}
