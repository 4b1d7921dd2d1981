// Stand-in for the metadata library's constructor message (ProtoBuf.Constructor), under the name the loader imports.
package proto;

public class LimitViewModel {
}
