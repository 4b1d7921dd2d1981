/*
 * When a task completes, refreshes the sleep screen's left and right badge counts: each side's
 * current app info is turned into the app's index by package name and written into that side's
 * badge flow.
 */
package app.limit;

import config.options.AppInfo2;

import flow.MutableFlow;

import kids.notification.TaskListener;

public               final   class LimitUpdateListener implements TaskListener       {

     public final   SleepScreenFragment                   viewModel;



       public                    LimitUpdateListener(final SleepScreenFragment sleepScreen) {

             this.viewModel = sleepScreen;
        }

        @Override
        public          void onComplete() {

            SleepScreenFragment fragment = this.viewModel;
            AppInfo2     appInfo = fragment.getViewModel().
                                   getLeftCount().getValue();
            
             int index;

            // A side whose app info is null keeps its old badge value.
            if(appInfo != null) {

                SleepScreenViewModel model        =  fragment.getViewModel();
                  index   =          fragment.getAppIndex(appInfo.getPackageName());
                                                          model.getLeftBadgeCount().setValue( index );
            }
            
            // appInfo and index are reused for the right side once the left has been written.
            appInfo = fragment.getViewModel().getRightCount().getValue();
            
            if (appInfo            != null ) {
         
               SleepScreenViewModel  model     = fragment     .            getViewModel ( );
                                                                                                index = fragment.getAppIndex(appInfo.getPackageName());
               model               .   getRightBadgeCount().setValue ( index);
            }
        }
}
