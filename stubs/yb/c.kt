// Stand-in for the reflection library's deserialized package fragment: its class data finder m.
package yb

interface c : la.f0_2 {
    val m: xb.e
}
