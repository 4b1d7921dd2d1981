// Stand-in for the callback interface of the vendor's account service (the sign-in service that
// hands out access tokens), under the short name the code uses. The service itself isn't on this
// platform, so nothing ever calls back.
package c.b.a.a;

import android.os.Binder;
import android.os.Bundle;

public interface a {
    void onReceiveAccessToken(int requestId, boolean success, Bundle result);

    void onReceiveDisclaimerAgreement(int requestId, boolean success, Bundle result);

    void onReceivePasswordConfirmation(int requestId, boolean success, Bundle result);

    void onReceiveAuthCode(int requestId, boolean success, Bundle result);

    void onReceiveChecklistValidation(int requestId, boolean success, Bundle result);

    void onReceiveSCloudAccessToken(int requestId, boolean success, Bundle result);

    /** The binder side of the callback that the service would call. */
    abstract class a_2 extends Binder implements a {
    }
}
