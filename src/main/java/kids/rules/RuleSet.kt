/*
 * Declares, as one fixed list, rules pairing function names from Annotations with checks that a
 * function bearing such a name must satisfy. Each Rule takes a name, or for the paired rule a list
 * of two names, followed by an array of checkers, and four rules add a Visibility check as a third
 * argument. The checkers are named for member or extension kind, value parameter count or
 * presence, nullability, and Boolean, Int or Unit types. The list is built once when the companion
 * is first used and is read-only.
 */
package kids.rules

import app.kidsmode.util.KidsModeUtils

/**
 * The class declares no instance members; what it adds to KidsModeUtils is the companion rules
 * list, and being abstract it cannot be created directly.
 */
abstract class RuleSet : KidsModeUtils() {
    /**
     * Every rule except the one for MEMBER_NAME starts with MEMBER_OR_EXTENSION_FUNCTION, while
     * that rule uses MEMBER_FUNCTION instead. Parameter counts appear two ways:
     * ValueParameterCount with 1, 2, 3 or its default argument, and ValueParameterPresence with
     * SINGLE_VALUE_PARAMETER or NO_VALUE_PARAMETERS. Type checkers sit beside these, e.g. the
     * BOOLEAN_NO_PARAMETER_NAME rule combines NO_VALUE_PARAMETERS with BooleanType.INSTANCE.
     * Several names carry identical but separate arrays, such as NO_PARAMETER_NAME and
     * OTHER_NO_PARAMETER_NAME, so editing one rule does not change the other.
     */
    companion object {

        // Rules matched by function name, each with the checks a matching function must pass
        val rules: List<Rule> = listOf(
            Rule(
                Annotations.ONE_PARAMETER_NAME,
                arrayOf(MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION, ValueParameterCount(1))
            ),
            Rule(
                Annotations.TWO_PARAMETER_NAME,
                arrayOf(MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION, ValueParameterCount(2)),
                Visibility.TWO_PARAMETER_CHECK
            ),
            Rule(
                Annotations.CHECKED_TWO_PARAMETER_NAME,
                arrayOf(
                    MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION,
                    Nullability.NON_NULL,
                    ValueParameterCount(2),
                    Nullability.NULLABLE
                )
            ),
            Rule(
                Annotations.CHECKED_THREE_PARAMETER_NAME,
                arrayOf(
                    MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION,
                    Nullability.NON_NULL,
                    ValueParameterCount(3),
                    Nullability.NULLABLE
                )
            ),
            Rule(
                Annotations.CHECKED_DEFAULT_PARAMETER_NAME,
                arrayOf(
                    MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION,
                    Nullability.NON_NULL,
                    ValueParameterCount(),
                    Nullability.NULLABLE
                )
            ),
            Rule(Annotations.ANY_PARAMETER_NAME, arrayOf(MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION)),

            Rule(
                Annotations.BOOLEAN_SINGLE_PARAMETER_NAME,
                arrayOf(
                    MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION,
                    ValueParameterPresence.SINGLE_VALUE_PARAMETER,
                    Nullability.NON_NULL,
                    BooleanType.INSTANCE
                )
            ),
            Rule(
                Annotations.NO_PARAMETER_NAME,
                arrayOf(MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION, ValueParameterPresence.NO_VALUE_PARAMETERS)
            ),
            Rule(
                Annotations.OTHER_NO_PARAMETER_NAME,
                arrayOf(MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION, ValueParameterPresence.NO_VALUE_PARAMETERS)
            ),
            Rule(
                Annotations.BOOLEAN_NO_PARAMETER_NAME,
                arrayOf(
                    MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION,
                    ValueParameterPresence.NO_VALUE_PARAMETERS,
                    BooleanType.INSTANCE
                )
            ),
            Rule(
                Annotations.SINGLE_PARAMETER_NAME,
                arrayOf(
                    MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION,
                    ValueParameterPresence.SINGLE_VALUE_PARAMETER,
                    Nullability.NON_NULL
                )
            ),
            Rule(
                Annotations.OTHER_SINGLE_PARAMETER_NAME,
                arrayOf(
                    MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION,
                    ValueParameterPresence.SINGLE_VALUE_PARAMETER,
                    Nullability.NON_NULL
                )
            ),
            Rule(
                Annotations.MEMBER_NAME,
                arrayOf(MemberFunctionChecker.MEMBER_FUNCTION),
                Visibility.MEMBER_CHECK
            ),
            Rule(
                Annotations.INT_SINGLE_PARAMETER_NAME,
                arrayOf(
                    MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION,
                    IntType.INSTANCE,
                    ValueParameterPresence.SINGLE_VALUE_PARAMETER,
                    Nullability.NON_NULL
                )
            ),
            Rule(
                Annotations.SINGLE_PARAMETER_NAMES,
                arrayOf(
                    MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION,
                    ValueParameterPresence.SINGLE_VALUE_PARAMETER,
                    Nullability.NON_NULL
                )
            ),
            Rule(
                Annotations.NO_PARAMETER_NAMES,
                arrayOf(MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION, ValueParameterPresence.NO_VALUE_PARAMETERS)
            ),
            Rule(
                listOf(Annotations.PAIRED_NAME, Annotations.OTHER_PAIRED_NAME),
                arrayOf(MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION),
                Visibility.PAIRED_CHECK
            ),
            Rule(
                Annotations.UNIT_SINGLE_PARAMETER_NAMES,
                arrayOf(
                    MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION,
                    UnitType.INSTANCE,
                    ValueParameterPresence.SINGLE_VALUE_PARAMETER, Nullability.NON_NULL
                )
            ),
            Rule(
                Annotations.NAME_REGEX,
                arrayOf(MemberFunctionChecker.MEMBER_OR_EXTENSION_FUNCTION, ValueParameterPresence.NO_VALUE_PARAMETERS),
                Visibility.REGEX_CHECK
            )
        )
    }

}
