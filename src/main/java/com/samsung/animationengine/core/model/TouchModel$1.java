/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.samsung.animationengine.core.model;

class TouchModel$1 {
}
