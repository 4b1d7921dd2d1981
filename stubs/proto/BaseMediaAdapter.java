// Stand-in for the metadata library's member message that type-alias and supertype loads take, under the name the loader imports.
package proto;

public class BaseMediaAdapter {
}
