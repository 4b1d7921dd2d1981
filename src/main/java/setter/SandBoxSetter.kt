package setter

import com.sec.android.app.torverel.melronia.data.CustomData
import com.sec.android.app.torverel.melronia.setter.CustomSandBoxSetter
import melronia.CustomDataTask

/** Applies the custom sandbox: the apps that TorveRel allows or blocks. */
class SandBoxSetter(data: CustomData) : CustomDataTask(data, false) {
    override fun apply() {
        CustomSandBoxSetter(data).apply()
    }
}
