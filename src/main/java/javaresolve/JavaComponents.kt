package javaresolve

/** What the resolver of Java declarations works with. */
class JavaComponents
