/*
 * An abstract Reflectable base that adds no members of its own.
 */
package reflect2;

import structure.Reflectable;

public abstract class ReflectBase implements Reflectable {
}
