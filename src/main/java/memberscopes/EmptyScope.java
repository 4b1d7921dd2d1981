package memberscopes;

import memberscope.MemberScope;

/** The scope without members, shared by every declaration that has none. */
public final class EmptyScope implements MemberScope {
    public static final EmptyScope INSTANCE = new EmptyScope();

    private EmptyScope() {
    }
}
