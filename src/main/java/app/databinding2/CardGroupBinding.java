/*
 * Abstract binding for a group of seven day-of-week cards, each one its own DayOfWeekItemBinding,
 * plus a BedTime view model that subclasses set through setViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.usage3.BedTime;

public abstract class CardGroupBinding extends ViewDataBinding {
    public final DayOfWeekItemBinding fifthCard;
    public final DayOfWeekItemBinding firstCard;
    public final DayOfWeekItemBinding fourthCard;
    public final DayOfWeekItemBinding secondCard;
    public final DayOfWeekItemBinding seventhCard;
    public final DayOfWeekItemBinding sixthCard;
    public final DayOfWeekItemBinding thirdCard;
    /**
     * Subclasses assign this in setViewModel; this class never writes it.
     */
    public BedTime viewModel;

    public abstract void setViewModel(BedTime bedTime);

    public CardGroupBinding(DataBindingComponent bindingComponent, View root, DayOfWeekItemBinding firstCard, DayOfWeekItemBinding secondCard, DayOfWeekItemBinding thirdCard, DayOfWeekItemBinding fourthCard, DayOfWeekItemBinding fifthCard, DayOfWeekItemBinding sixthCard, DayOfWeekItemBinding seventhCard) {
        // Reserves 7 observable local field slots in ViewDataBinding for the subclass's change
        // listeners.
        super((Object) bindingComponent, root, 7);
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.fourthCard = fourthCard;
        this.fifthCard = fifthCard;
        this.sixthCard = sixthCard;
        this.seventhCard = seventhCard;
    }
}
