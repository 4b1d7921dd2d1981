package reminder;

import kotlin.jvm.functions.Function0;

public final class j_2 implements Function0 {

    public final int d;
    public final k_2 e;

    public j_2(k_2 code, int id) {
        this.d = id;
        this.e = code;
    }

    @Override
    public final Object invoke() {
        // Id 0 resolves the code's d field, any other id its e field.
        switch (d) {
            case 0:
                return p_2.l.c(e.d);
            default:
                return p_2.l.c(e.e);
        }
    }
}
