package requests

import androidx.activity.result.ActivityResultLauncher

/**
 * Asks for the runtime permissions of a kids app, and for the access screen, through the
 * launchers that its screen registered.
 */
class PermissionHelper(val requester: Requester) {
    class Requester(
        val permissionLauncher: ActivityResultLauncher<Array<String>>,
        val accessLauncher: ActivityResultLauncher<Int>,
    ) {
        /** Which kids app the permission request was for; read when its result comes back. */
        var requestCode: Int = 0
    }
}
