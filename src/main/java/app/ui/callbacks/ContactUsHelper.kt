/*
 * Reports whether a particular contact-support package is installed at or above a minimum long
 * version code. The check lives in the companion, so callers use ContactUsHelper.isVocAppAvailable
 * without needing the instance. VOC_URI is the view link that SettingsFragment opens once this
 * check passes.
 */
package app.ui.callbacks

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import app.kidsmode.util.KidsModeUtils
import app.bitmap.PackageUtils

class ContactUsHelper(){

    companion object{
        val TAG = ContactUsHelper::class.simpleName
        val VOC_URI: Uri = Uri.parse("voc://view/contactUs")


        fun isVocAppAvailable(context: Context?): Boolean{
            var result=false

            // A null context cannot query the package manager, so the result stays false.
            if (context==null){
                return result
            }

            try{
                // If the package is missing, NameNotFoundException skips the assignment, so result
                // stays false after the warning.
                result=PackageUtils.getPackageInfo2(context, "com.samsung.android.voc", 0).getLongVersionCode() >= 170001000L

            }catch (e: PackageManager.NameNotFoundException){

                KidsModeUtils.logWarning(
                    TAG,
                    "Contact us not found"
                )

            }
            return result
        }
    }

}
