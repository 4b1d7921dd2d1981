/*
 * Base for reflected members. It stores the member, its return type, an optional declaring class
 * and a parameter type list built once in the constructor. The getters return these stored fields
 * directly, and checkInstance guards calls that need a receiver object.
 */
package reflect;

import app.kidsmode.util.e0_2;

import injection.a1_2;

import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class MemberWrapper implements Invocable {
    public final Class declaringClass;
    public final List parameterTypes;
    public final Member member;
    public final Type returnType;

    /**
     * With cls null, the parameter list comes from types alone; with cls set, the list is one
     * entry longer than types.
     */
    public MemberWrapper(Member member, Type type, Class cls, Type[] types) {
        List list;
        this.member = member;
        this.returnType = type;
        this.declaringClass = cls;
        if (cls == null) {
            list = j9.l_2.I0(types);
        } else {
            // The class comes first, followed by the given types
            a1_2 builder = new a1_2(2);
            ArrayList arrayList = builder.a;
            builder.a(cls);
            builder.b(types);
            list = j9.r_2.o0(arrayList.toArray(new Type[arrayList.size()]));
        }
        this.parameterTypes = list;
    }

    @Override // reflect.Invocable
    public final List getParameterTypes() {
        return this.parameterTypes;
    }

    @Override // reflect.Invocable
    public final Member getMember() {
        return this.member;
    }

    public void invokeChecked(Object[] args) {
        e0_2.f(this, args);
    }

    /**
     * Checks against the member's own declaring class, not the declaringClass field. For example,
     * a null object or a String passed for an Integer member throws.
     */
    public final void checkInstance(Object obj) {
        if (obj == null || !this.member.getDeclaringClass().isInstance(obj)) {
            throw new IllegalArgumentException("An object member requires the object instance passed as the first argument.");
        }
    }

    @Override // reflect.Invocable
    public final Type getReturnType() {
        return this.returnType;
    }
}
