package functions;

import kotlin.jvm.functions.Function0;

/** A function of no arguments, as the program's suppliers and lazy initializers implement it. */
public interface ZeroArgFunction extends Function0<Object> {
}
