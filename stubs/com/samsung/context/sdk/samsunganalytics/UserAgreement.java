// Stand-in for the vendor analytics SDK's user-agreement callback: tells whether the user agreed to
// logging.
package com.samsung.context.sdk.samsunganalytics;

public interface UserAgreement {
    boolean isAgreement();
}
