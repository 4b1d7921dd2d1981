/*
 * Observer that posts a fixed card key to that card's updatedCardId LiveData whenever the observed
 * data changes. It posts only once that card's binding has completed.
 */
package app.dashboard;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public final class LiveDataObserver implements Observer {
    public final DashboardViewModel owner;

    public final int key;

    public LiveDataObserver(DashboardViewModel dashboardViewModel, int key) {
        this.owner = dashboardViewModel;
        this.key = key;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The observed value is ignored; only the key chosen at construction decides which card is
        // notified.
        int key = this.key;
        DashboardViewModel dashboardViewModel = this.owner;
        CardFlow cardFlow = dashboardViewModel.getCardStates().get(Integer.valueOf(key));
        // If no card state exists for the key, or binding is not yet complete, nothing is posted.
        // The map is read again before posting, and postValue allows calls from any thread.
        if (cardFlow != null && cardFlow.isBindingCompleted()) {
            CardFlow cardFlow2 = dashboardViewModel.getCardStates().get(Integer.valueOf(key));
            if (cardFlow2 != null) {
                MutableLiveData mutableLiveData = cardFlow2.getUpdatedCardId();
                if (mutableLiveData != null) {
                    mutableLiveData.postValue(Integer.valueOf(key));
                }
            }
        }
    }
}
