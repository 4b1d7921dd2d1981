/*
 * Four-argument Kotlin suspend lambda that looks up an app for the profile built from the view
 * model's current settings. invoke ignores the values it is given, builds a new instance and runs
 * its body at once, reading settings straight from the view model. Kind 0 matches hidden, verified
 * profiles by email; any other kind matches hidden, deleted profiles by phone.
 */
package app.limit;

import kotlin.Unit;
import app.usage3.SettingsBuilder;

import config.options.AppInfo2;

import flow.MutableFlow;

import kotlin.jvm.functions.Function4;

import garririo.domain.model.UserProfile;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class AppLookupCoroutine extends SuspendLambda implements Function4<Object, Object, Object, Object, Object>       {


    public final    int kind;
    public final SleepScreenViewModel viewModel;

     public     AppLookupCoroutine(final int kind,
                            final Continuation completion,
                           final SleepScreenViewModel  sleepScreenViewModel) {

         // Arity 4 covers the three values plus the continuation that invoke receives last.
         super(4, completion);
         this.kind = kind;
         this.viewModel = sleepScreenViewModel ;
     }

    @Override
    public final Object invoke(Object settings,  Object apps, Object otherApps,  Object completion) {

         Continuation continuation = (Continuation) completion;
         return  (  switch (this.kind) {
            // Kinds other than 0 become 1 in the new instance.
            default  -> ( new AppLookupCoroutine(1, continuation, viewModel)).invokeSuspend(Unit.INSTANCE);
            case     0 ->  ( new AppLookupCoroutine(0, continuation,       viewModel)).invokeSuspend(Unit.INSTANCE);
        });
    }


    @Override
    public final Object invokeSuspend(final Object result) {

           AppInfo2 found = null;
           switch   (this.kind)    {
            default: {
              // throwOnFailure rethrows the exception held by a failed Result before any work is
              // done.
              kotlin.ResultKt.throwOnFailure(result);
              SettingsBuilder value = 
                  this.viewModel.getSettings().getValue();
              if (value != null) {
                  UserProfile userProfile = value.build();
                  // Both flags must hold and a phone value must exist; otherwise the result stays
                  // null.
                  if (userProfile.isHidden() && userProfile.isDeleted()) {
                      String secondaryEmail = userProfile.getPhone();
                      if (secondaryEmail != null) {
                          found = this.viewModel.findAppInfo(secondaryEmail);
                      }
                  }
              }
              return found;
            }
            
             case 0         :{
                     kotlin.ResultKt.throwOnFailure(result);
                     SettingsBuilder value = this.viewModel.getSettings().getValue();

                     if (value != null) {
                          UserProfile profile = value.build();
                          // Same pattern with the verified flag and email; a null settings value,
                          // a failed check or a null email all give null.
                          if ((profile.isHidden() && profile.isVerified())) {

                              String email = profile.getEmail();
                                if (  email != null) {
                                    found = this.viewModel.findAppInfo(email);
                                }

                         }
                     }
                          return found;
                }
        }
    }
}
