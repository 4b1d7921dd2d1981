// Stand-in for the interface of the vendor's account service (the sign-in service that hands out
// access tokens), under the short name the code uses: register a callback, ask for a token, and
// unregister. The service isn't on this platform, so no binder ever yields an interface here.
package c.b.a.a;

import android.os.Bundle;
import android.os.IBinder;

public interface b_2 {
    /** Registers [callback]; returns the registration code that the other calls take. */
    String d(String clientId, String clientSecret, String packageName, c.b.a.a.a callback);

    /** Asks for an access token; true when the request was accepted. */
    boolean b(int requestId, String registrationCode, Bundle request);

    /** Unregisters the callback of [registrationCode]. */
    boolean a(String registrationCode);

    /** Turns a bound service's binder into the interface. */
    final class a {
        private a() {
        }

        /** Null: the account service isn't on this platform, so the caller unbinds. */
        public static b_2 e(IBinder service) {
            return null;
        }
    }
}
