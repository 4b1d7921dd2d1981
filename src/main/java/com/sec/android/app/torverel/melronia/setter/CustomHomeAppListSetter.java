/*
 * Applies a CustomHomeAppList. apply first updates or disables the content app for each item. In
 * update mode it then rebuilds each kid's apps and deletes the old custom home app rows, then
 * stores the new rows, and last copies each item's icon drawable from the custom package. The
 * controller reports database failures through setError, and executeWithErrorChecking rethrows
 * them after each step. mData is cast to CustomHomeAppList throughout, so any other CustomData
 * type makes apply throw ClassCastException.
 */
package com.sec.android.app.torverel.melronia.setter;

import android.content.res.Resources;
import android.text.TextUtils;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.utils.CustomException;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.melronia.data.CustomData;
import com.sec.android.app.torverel.melronia.data.CustomHomeAppList;
import com.sec.android.app.torverel.melronia.utils.CustomResourceCopyUtils;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.io.IOException;
import java.io.InputStream;

public class CustomHomeAppListSetter extends AbsCustomDataSetter {
    private static final String DIR_IMAGE = "home_app_image";
    /**
     * Holds the latest error from the controller; nothing resets it, so once it is set every later
     * executeWithErrorChecking call on this object throws it.
     */
    private CustomException mCustomException = null;
    private CustomHomeAppListController mCustomHomeAppListController;

    public CustomHomeAppListSetter(CustomData data, boolean isUpdateMode) {
        super(data, isUpdateMode);

        mCustomHomeAppListController = new CustomHomeAppListController(this::setError);
    }

    /**
     * Throws if the custom package name is empty or its Resources cannot be loaded; each non-empty
     * icon name is looked up as a drawable in that package and written under home_app_image.
     */
    private void copyIconResources() {
        String customPkgName = CustomUtils.getCustomPackageName();
        if (TextUtils.isEmpty(customPkgName)) {
            throw new CustomException(CustomErrorBox.COPY_FAIL_CUSTOM_PACKAGE_NOT_EXIST);
        }

        Resources res = CustomResourceCopyUtils.getResourceForCustomWithOrientation(AndroidDevice.getInstance().getContext(), customPkgName, 0);
        if (res == null) {
            throw new CustomException(CustomErrorBox.COPY_FAIL_CUSTOM_RESOURCE_NOT_LOADED);
        }
        CustomResourceCopyUtils.makeTypeDir(DIR_IMAGE);

        ((CustomHomeAppList) mData).homeAppList.stream()
                .filter(item -> !TextUtils.isEmpty(item.getIcon()))
                .forEach(item -> {
                    // getIdentifier returns 0 for an unknown name, and openRawResource(0) then
                    // throws NotFoundException, which stops the forEach with
                    // COPY_FAIL_ICON_RESOURCE_NOT_FOUND and leaves icons already copied in place.
                    int id = res.getIdentifier(item.getIcon(), CustomResourceType.DRAWABLE.getType(), customPkgName);

                    try (InputStream is = res.openRawResource(id)) {
                        CustomResourceCopyUtils.copyResource(is, DIR_IMAGE, item.getIcon() + CustomResourceType.DRAWABLE.getFormat());
                    } catch (IOException e) {
                        throw new CustomException("Invalid icon : " + item.getIcon() + "msg : " + e.getMessage(), CustomErrorBox.COPY_FAIL_ICON_RESOURCE_IO_EXCEPTION);
                    } catch (Resources.NotFoundException e) {
                        throw new CustomException("Invalid icon : " + item.getIcon() + "msg : " + e.getMessage(), CustomErrorBox.COPY_FAIL_ICON_RESOURCE_NOT_FOUND);
                    }
                });
    }

    void setError(CustomException e) {
        mCustomException = e;
    }

    /**
     * An error counts only if setError was called by the time task.run returns; one reported later
     * is thrown by the next call instead.
     */
    private void executeWithErrorChecking(Runnable task) {
        task.run();

        if (mCustomException != null) {
            throw mCustomException;
        }
    }

    @Override
    public void apply() {
        ((CustomHomeAppList) mData).homeAppList.forEach(item -> {
            // Added takes precedence: an item flagged both ways only updates, and an added item
            // without a package or activity is skipped.
            if (item.isAddedInContentPage()) {
                if (!TextUtils.isEmpty(item.getPkgName()) && !TextUtils.isEmpty(item.getActivity())) {
                    mCustomHomeAppListController.updateContentApp(item.getPkgName(), item.getActivity());
                }
            } else if (item.isDeletedInContentPage()) {
                mCustomHomeAppListController.disableContentApp();
            }
        });

        if (mIsUpdateMode) {
            // Runs before the delete step, because its loader passes the stored custom home apps
            // on as the old list.
            executeWithErrorChecking(() -> mCustomHomeAppListController.updateHomeAppList(((CustomHomeAppList) mData).homeAppList));
            executeWithErrorChecking(() -> mCustomHomeAppListController.deleteCustomHomeAppsDb());
        }
        // The insert runs in both modes, and icons are copied only after it, so an error thrown
        // here leaves the icons uncopied.
        executeWithErrorChecking(() -> mCustomHomeAppListController.insertCustomHomeAppsDb(((CustomHomeAppList) mData).homeAppList));

        copyIconResources();
    }
}
