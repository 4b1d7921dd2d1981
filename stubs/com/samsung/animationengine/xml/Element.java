// Stand-in for the reflection library's Java element marker: a member, parameter or annotation value read by reflection.
package com.samsung.animationengine.xml;

public interface Element {
}
