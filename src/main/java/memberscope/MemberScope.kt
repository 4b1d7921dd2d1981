package memberscope

/** The members that a loaded declaration holds. */
interface MemberScope
