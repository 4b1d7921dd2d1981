package screentime2

import com.sec.android.app.torverel.contentpage.screentime.ScreenTimeDetailActivity
import kotlin.jvm.internal.Lambda

/**
 * Each instance always yields the same kind of object, read fresh from the activity on every call.
 */
class OwnerStoreProvider public constructor(val activity:ScreenTimeDetailActivity, val category:Int):Lambda<Any>(0), () -> Any{
  public override fun invoke():Any{
    // 0 supplies the view model store, any other value the default creation extras
    return if(this.category == 0){
      this.activity.viewModelStore
    } else{
      this.activity.defaultViewModelCreationExtras
    }
  }
  
}
