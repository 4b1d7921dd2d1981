/*
 * Coroutine body that reacts to a Boolean value. When the value is true, it binds the fragment's
 * view model to the sleep-time layout. It also pushes the bed-time model's start and end times, as
 * minutes, into the SeslSleepTimePicker. create builds a fresh instance with the same binding and
 * fragment and stores the Boolean; invoke chains create and invokeSuspend. The body never suspends
 * and returns Unit on every path.
 */
package app.sleeptime;

import androidx.picker.widget.SeslSleepTimePicker;

import com.bumptech.glide.c;

import app.databinding2.SleepTimeBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SleepTimeSyncLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SleepTimeBinding binding;
    public boolean enabled;
    public final EditBedTimeFragment presenter;

    public SleepTimeSyncLambda(SleepTimeBinding sleepTimeBinding, EditBedTimeFragment editBedTimeFragment, Continuation continuation) {
        super(2, continuation);
        this.binding = sleepTimeBinding;
        this.presenter = editBedTimeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SleepTimeSyncLambda sleepTimeSyncLambda = new SleepTimeSyncLambda(this.binding, this.presenter, continuation);
        // The incoming value must be a non-null Boolean, or the cast and unboxing fail.
        sleepTimeSyncLambda.enabled = ((Boolean) obj).booleanValue();
        return sleepTimeSyncLambda;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SleepTimeSyncLambda) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean enabled = this.enabled;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resume value is handed to c.U before any view work.
        c.U(obj);
        // A false value leaves the binding and the picker untouched.
        if (enabled) {
            EditBedTimeFragment editBedTimeFragment = this.presenter;
            EditBedTimeViewModel viewModel = editBedTimeFragment.getViewModel();
            SleepTimeBinding sleepTimeBinding = this.binding;
            sleepTimeBinding.setSleepTimeState(viewModel);
            SeslSleepTimePicker seslSleepTimePicker = sleepTimeBinding.sleepTimePicker;
            // The picker takes minutes, so the model's start and end times are converted through
            // EditBedTimeFragment.toMinutes.
            seslSleepTimePicker.setBedTimeInMinute(EditBedTimeFragment.toMinutes(editBedTimeFragment.getBedTimeModel().startTime));
            seslSleepTimePicker.setWakeUpTimeInMinute(EditBedTimeFragment.toMinutes(editBedTimeFragment.getBedTimeModel().endTime));
        }
        return Unit.INSTANCE;
    }
}
