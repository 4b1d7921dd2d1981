/*
 * Turns a semicolon-separated step description into an Android Intent for one setup wizard screen.
 * parseString splits the text into fields addressed by the IDX_ constants. makeIntent then checks
 * that the target package or action exists on the device, builds the intent and adds extras named
 * by resource arrays. The intent stays null when the target is missing, so callers must check
 * getIntent() after makeIntent. parseString (or the String constructor) must run before any field
 * getter.
 */
package com.sec.kidsplat.parentalcontrol.controller.setupwizard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.sec.kidsplat.parentalcontrol.R;

public class IntentMaker {

    /**
     * Field positions in the parsed list: key, category ("class" or "action"), name of the extras
     * array, target info, and an optional request code.
     */
    public static final int IDX_KEY = 0;
    public static final int IDX_CATEGORY = 1;
    public static final int IDX_EXTRAS = 2;
    public static final int IDX_INFO = 3;
    public static final int IDX_REQUEST_CODE = 4;

    /**
     * Raw String fields from parseString; parsing again appends to this list rather than replacing
     * it.
     */
    private ArrayList protocol = new ArrayList();
    private Intent intent = null;

    public IntentMaker() {
    }

    public IntentMaker(String protocol) {
        parseString(protocol);
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
     * that exception becomes false.
     */
    public static boolean hasPackage(Context context, String pkgName) {
        boolean result;
        PackageManager pkgManager = context.getPackageManager();

        try {
            pkgManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }

    public static boolean isIntentAvailable(Context context, String action) {
        boolean result = false;
        Intent intent = new Intent(action);
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which an
        // implicit startActivity needs.
        List<ResolveInfo> list =
                context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if ((list != null) && (list.size() > 0)) {
            result = true;
        }
        return result;
    }

    public void getDefaultExtras(Context context) {
        // These two flags are read only to log them; they do not change which extras are added.
        boolean firstRun = context.getResources().getBoolean(R.bool.first_run);
        boolean btwizard = context.getResources().getBoolean(R.bool.is_btwizard_first_run);
        KidsLog.i("ParentalControl", "firstRun : " + firstRun + " SecSetupWizard : " + btwizard);

        String[] extra = context.getResources().getStringArray(R.array.defaultextra_list);
        List<String> extraList = Arrays.asList(extra);

        // Each entry is "<resource type>;<resource name>", the name doubling as the extra key
        for (String item : extraList) {
            int index = item.indexOf(';');
            // Every entry is read as a boolean whatever its declared type. A missing resource
            // gives id 0, and getBoolean(0) then throws Resources.NotFoundException.
            int id = context.getResources().getIdentifier(item.substring(index + 1, item.length()),
                    item.substring(0, index), context.getPackageName());

            intent.putExtra(item.substring(index + 1, item.length()),
                    context.getResources().getBoolean(id));

        }
    }

    public void getExtras(Context context) {
        // The extras field must name an array resource of this package, such as "default_extra" in
        // each step string that SetupWizardManager builds.
        String extrasName = (String) protocol.get(IDX_EXTRAS);
        int id = context.getResources().getIdentifier(extrasName, "array", context.getPackageName());

        String[] extra = context.getResources().getStringArray(id);
        List<String> extraList = Arrays.asList(extra);

        for (String item : extraList) {
            // Each entry needs a ';': with none, indexOf returns -1 and substring(0, -1) throws.
            // Types other than bool, string and integer are skipped without notice.
            int index = item.indexOf(';');
            int fileId = context.getResources().getIdentifier(item.substring(index + 1, item.length()),
                    item.substring(0, index), context.getPackageName());

            if ("bool".equalsIgnoreCase(item.substring(0, index))) {
                intent.putExtra(item.substring(index + 1, item.length()),
                        context.getResources().getBoolean(fileId));

            } else if ("string".equalsIgnoreCase(item.substring(0, index))) {
                intent.putExtra(item.substring(index + 1, item.length()),
                        context.getResources().getString(fileId));

            } else if ("integer".equalsIgnoreCase(item.substring(0, index))) {
                intent.putExtra(item.substring(index + 1, item.length()),
                        context.getResources().getInteger(fileId));
            }
        }
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Splits the info field at the first '/': "a.b/a.b.C" gives package "a.b" and class "a.b.C",
     * which are set as an explicit component.
     */
    public Intent getIntentWithClass() {
        String info = (String) protocol.get(IDX_INFO);
        int index = info.indexOf('/');
        Intent retIntent = new Intent();
        retIntent.setClassName(info.substring(0, index),
                info.substring(index + 1, info.length()));
        return retIntent;
    }

    public String getKey() {
        return (String) protocol.get(IDX_KEY);
    }

    public int getRequestCode() {
        // Only a fifth field supplies the code, parsed as a decimal number. Four fields, as in
        // "key;class;extras;pkg/cls", fall back to DEFAULT_REQUEST_CODE (1010). A non-numeric
        // fifth field throws NumberFormatException.
        if (protocol.size() == 5) {
            return Integer.parseInt((String) protocol.get(IDX_REQUEST_CODE));
        } else {
            return SetupWizardManager.DEFAULT_REQUEST_CODE;
        }
    }

    public void makeIntent(Context context) {

        if ("class".equalsIgnoreCase((String) protocol.get(IDX_CATEGORY))) {
            String component = (String) protocol.get(IDX_INFO);
            boolean pkgIntent = hasPackage(context, component.substring(0, component.indexOf('/')));
            if(pkgIntent == true) {
                intent = getIntentWithClass();
            }
            else {
                // Returning early leaves intent null, which is how callers learn that this step is
                // unavailable.
                return;
            }
        } else if ("action".equalsIgnoreCase((String) protocol.get(IDX_CATEGORY))) {

            String action = (String) protocol.get(IDX_INFO);
            boolean actionIntent = isIntentAvailable(context, action);

            if(actionIntent == true) {
                intent = new Intent((String) protocol.get(IDX_INFO));
            }
            else{
                return;
            }
        }
        // Defaults go in first, so any key also listed in the step's own array is overwritten by
        // getExtras, because putExtra replaces an existing value.
        getDefaultExtras(context);
        getExtras(context);
    }

    public void parseString(String protocol) {
        int prevIndex = 0;
        int index;

        // Splits on every ';' and keeps empty fields: "a;;b" gives ["a", "", "b"], a trailing ';'
        // adds a final "", and a string with no ';' becomes one field.
        index = protocol.indexOf(';');

        while (index != -1) {
            this.protocol.add(protocol.substring(prevIndex, index));
            prevIndex = index + 1;
            index = protocol.indexOf(';', prevIndex);
        }
        this.protocol.add(protocol.substring(prevIndex, protocol.length()));

    }

}
