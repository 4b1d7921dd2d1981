package validator

import com.sec.android.app.torverel.melronia.data.CustomData
import com.sec.android.app.torverel.melronia.data.CustomHomeAppList
import com.sec.android.app.torverel.melronia.data.CustomSandBox
import validation.CommonValidator

/** Checks the home app list (kind 0) or the sandbox (kind 1): either must not be empty. */
class SetterValidator(kind: Int) : CommonValidator(kind) {
    override fun validate(data: CustomData): Boolean = when (data) {
        is CustomHomeAppList -> data.homeAppList.isNotEmpty()
        is CustomSandBox -> data.getCount() > 0
        else -> true
    }
}
