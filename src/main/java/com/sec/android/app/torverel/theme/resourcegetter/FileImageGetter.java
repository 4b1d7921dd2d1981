/*
 * Resolves theme resources to files under ROOT_PATH plus the theme name. The constructor scans the
 * "-land" directory of each orientation-supporting type and records the file names it finds.
 * getFilePath uses the "-land" directory only when the device is in landscape and that exact name
 * was recorded. getResourceFilePath first tries the resource's own entry name. If that file is
 * absent, it uses the name of the resource the id resolves to, such as an alias drawable.
 * getDrawable decodes the chosen path.
 */
package com.sec.android.app.torverel.theme.resourcegetter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;


import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.android.app.torverel.common.utils.StartupImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 입력한 resId 를 기반으로 File 을 사용한다.
// filePath 규칙
// if(context.isLandscape && landscapeResList.contains(fileName)) {
//     {ROOT_PATH}{themeName}/{dirName}-land/{fileName}
// }
// else {
//     {ROOT_PATH}{themeName}/{dirName}/{fileName}
// }
public class FileImageGetter extends ImageGetter {
    public static final String LANDSCAPE_SUFFIX = "-land";

    /**
     * One TypedValue is shared by all instances. The lock keeps a concurrent lookup from
     * overwriting it before resourceId is read.
     */
    private static final Object sLock = new Object();
    private static TypedValue sTempValue;

    //{ROOT_PATH}{themeName}
    protected String mPath;
    /**
     * Holds bare file names from every scanned "-land" directory, without the directory part. A
     * name match therefore applies to whatever type is passed to getFilePath.
     */
    private List<String> mLandscapeResList;

    FileImageGetter(Resources res, String resPackageName) {
        super(res, resPackageName);
        mPath = StartupImageUtils.ROOT_PATH + resPackageName;
        mLandscapeResList = new ArrayList<>();
        initLandscapeResList();
    }

    private int getRealResourceId(int resId) {
        synchronized (sLock) {
            if (sTempValue == null) {
                sTempValue = new TypedValue();
            }
            // With resolveRefs true, references are followed, so resourceId is the final resource
            // the id points to.
            mRes.getValue(resId, sTempValue, true);
            return sTempValue.resourceId;
        }
    }

    private void initLandscapeResList() {
        new java.util.ArrayList<>(java.util.Arrays.asList(ThemeResourceType.values())).forEach(dir -> {
            // format: {ROOT_PATH}{themeName}/{dirName}-land/{fileName}
            if (dir.isSupportOrientation()) {
                // For example {mPath}/drawable-land. Only DRAWABLE returns true from
                // isSupportOrientation.
                File file = FileUtils.getFileIfExists(mPath + "/" + dir.getType() + LANDSCAPE_SUFFIX);
                if (file != null && file.isDirectory()) {
                    Collections.addAll(mLandscapeResList, file.list());
                }
            }
        });
    }

    protected String getFilePath(Context context, int resId, ThemeResourceType resType) {
        // For example, entry "apps_background" with DRAWABLE becomes "apps_background.png".
        return getFilePath(context, mRes.getResourceEntryName(resId) + resType.getFormat(), resType);
    }

    protected String getFilePath(Context context, String fileName, ThemeResourceType resType) {
        String dirName = resType.getType();
        // In landscape with a recorded name this gives {mPath}/drawable-land/apps_background.png.
        // Otherwise it gives {mPath}/drawable/apps_background.png.
        if (DisplayUtils.isLandscape(context)
                && mLandscapeResList.contains(fileName)) {
            dirName += LANDSCAPE_SUFFIX;
        }

        return mPath + "/" + dirName + "/" + fileName;
    }

    @Override
    public Drawable getDrawable(Context context, int resId) {
        // Drawable.createFromPath returns null when the file cannot be decoded.
        return Drawable.createFromPath(getResourceFilePath(context, resId, ThemeResourceType.DRAWABLE));
    }

    public String getResourceFilePath(Context context, int resId, ThemeResourceType resType) {
        String filePath = getFilePath(context, resId, resType);
        // Only the first path is checked for existence. The fallback path is returned whether or
        // not that file exists.
        if (FileUtils.getFileIfExists(filePath) != null) {
            return filePath;
        }

        // 파일이 없으면 실제로 가리키는 리소스 id 의 이름으로 경로를 만든다.
        return getFilePath(context, getRealResourceId(resId), resType);
    }
}
