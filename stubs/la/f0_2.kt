// Stand-in for the reflection library's package fragment descriptor.
package la

interface f0_2
