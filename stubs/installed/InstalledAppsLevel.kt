// Stand-in for the screen level that lists the installed apps, as the shared list callbacks reach it.
package installed

import android.app.Activity

/** The screen that shows the installed apps; [activity] is the activity it is shown in. */
open class InstalledAppsLevel(var activity: Activity? = null)
