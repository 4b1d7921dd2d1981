/*
 * Android view model holding a single SessionState, built with argument 2, for as long as the view
 * model lives.
 */
package app.limit;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import injection.SessionState;

public final class PinHostViewModel extends AndroidViewModel {


    public final SessionState stateHolder;

    public PinHostViewModel(Application application) {
        super(application);
        this.stateHolder = new SessionState(2);
    }
}
