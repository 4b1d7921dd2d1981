/*
 * Binds a screen that lists the permissions used by a set of apps, each identified by package
 * name. Every permission row gets its group icon and label from PermissionUtilsKt. Every app
 * heading gets its label formatted into a shared string, and all of these are built once per full
 * invalidate. Two included layouts are swapped by the isEnabled flag, and the selectedHour value
 * is applied as the visibility of the header and section texts. Setters mark dirty bits and
 * request a rebind. executeBindings consumes the bits, updates the affected views, then runs both
 * included bindings; invalidation, pending checks and the lifecycle owner are also passed down to
 * those includes.
 */
package app.databinding2;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.bitmap.LocaleUtils;
import app.dialog.PermissionUtilsKt;
import app.icons.AppLabelResolver;
import app.kidsmode.util.KidsModeUtils;
import app.text.KidsUtils;

import com.sec.android.app.torverel.R;

/**
 * The base class receives the shared rows and both include bindings, and this subclass keeps five
 * more text views of its own.
 */
public final class PermissionDescriptionBinding extends BedtimeSettingsBinding {

    /**
     * Describes the two layouts included under index 2; mapBindings stores their bindings at slots
     * 40 and 41 of the 65-slot array.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps views found by id to slots 42 to 64. Among these, the constructor reads only the two
     * guidelines at 42 and 43.
     */
    public static final SparseIntArray viewIdMap;

    // fields
    public long dirtyFlags = -1L;
    /**
     * Slots 3 to 7 hold the header and section texts that take the selectedHour value as their
     * visibility.
     */
    @NonNull
    public final TextView headerText;
    @NonNull
    public final TextView sectionText;
    @NonNull
    public final TextView sectionTitle;
    @NonNull
    public final TextView sectionSubtitle;
    @NonNull
    public final TextView sectionFooter;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(65);
        // The optional_permission_since_t_os layout fills slot 40 and
        // optional_permission_before_t_os fills slot 41.
        includedLayouts.setIncludes(2, new String[]{"optional_permission_since_t_os", "optional_permission_before_t_os"}, new int[]{40, 41}, new int[]{R.layout.optional_permission_since_t_os, R.layout.optional_permission_before_t_os});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.start_guideline, 42);
        viewIdMap.put(R.id.end_guideline, 43);
        viewIdMap.put(R.id.optional_permission_header, 44);
        viewIdMap.put(R.id.special_sensitive_description, 45);
        viewIdMap.put(R.id.my_camera_required_permission, 46);
        viewIdMap.put(R.id.my_camera_camera_description, 47);
        viewIdMap.put(R.id.my_camera_microphone_description, 48);
        viewIdMap.put(R.id.my_camera_photos_and_videos_description, 49);
        viewIdMap.put(R.id.my_gallery_required_permission, 50);
        viewIdMap.put(R.id.my_gallery_photos_and_videos_description, 51);
        viewIdMap.put(R.id.my_phone_required_permission, 52);
        viewIdMap.put(R.id.my_phone_contact_description, 53);
        viewIdMap.put(R.id.my_phone_phone_description, 54);
        viewIdMap.put(R.id.my_magic_voice_required_permission, 55);
        viewIdMap.put(R.id.my_magic_voice_microphone_description, 56);
        viewIdMap.put(R.id.bobbys_canvas_required_permission, 57);
        viewIdMap.put(R.id.lisas_music_band_required_permission, 58);
        viewIdMap.put(R.id.lisas_music_band_music_and_audio_description, 59);
        viewIdMap.put(R.id.crocros_friends_optional_permission, 60);
        viewIdMap.put(R.id.crocros_friends_village_camera_description, 61);
        viewIdMap.put(R.id.my_browser_voice_optional_permission, 62);
        viewIdMap.put(R.id.my_browser_voice_microphone_description, 63);
        viewIdMap.put(R.id.permissions_description, 64);
    }

    public PermissionDescriptionBinding(View root, DataBindingComponent component) {
        // Allocates 65 slots, covering tagged views, the two include bindings and the id-mapped
        // views.
        this(component, root, ViewDataBinding.mapBindings(component, root, 65, includedLayouts, viewIdMap));
    }

    private PermissionDescriptionBinding(DataBindingComponent component, View root, Object[] objectArr) {
        // Slot numbers are fixed by the layout's binding tags and the two maps above, so a layout
        // change must shift these indices in step.
        super(component, root,
                (TextView) objectArr[1], // app name
                (Group) objectArr[30], // drawing storage group
                (TextView) objectArr[26], // drawing app name
                (TextView) objectArr[29], // drawing storage description
                (ImageView) objectArr[27], // drawing photos icon
                (TextView) objectArr[28], // drawing photos label
                (ImageView) objectArr[35], // 3D app camera icon
                (TextView) objectArr[36], // 3D app camera label
                (TextView) objectArr[34], // 3D app name
                (Guideline) objectArr[43], // end_guideline
                (ImageView) objectArr[32], // music audio icon
                (TextView) objectArr[33], // music audio label
                (TextView) objectArr[31], // music app name
                (ImageView) objectArr[38], // browser microphone icon
                (TextView) objectArr[39], // browser microphone label
                (TextView) objectArr[37], // browser app name
                (ImageView) objectArr[9], // camera app camera icon
                (TextView) objectArr[10], // camera app camera label
                (ImageView) objectArr[11], // camera app microphone icon
                (TextView) objectArr[12], // camera app microphone label
                (TextView) objectArr[8], // camera app name
                (ImageView) objectArr[13], // camera app photos icon
                (TextView) objectArr[14], // camera app photos label
                (TextView) objectArr[15], // gallery app name
                (ImageView) objectArr[16], // gallery photos icon
                (TextView) objectArr[17], // gallery photos label
                (ImageView) objectArr[24], // talk microphone icon
                (TextView) objectArr[25], // talk microphone label
                (TextView) objectArr[23], // talk app name
                (ImageView) objectArr[19], // phone app contacts icon
                (TextView) objectArr[20], // phone app contacts label
                (TextView) objectArr[18], // phone app name
                (ImageView) objectArr[21], // phone app phone icon
                (TextView) objectArr[22], // phone app phone label
                (LinearLayout) objectArr[2], // optional permission container
                (ContactsPermissionBinding) objectArr[41], // optional_permission_before_t_os
                (ItemRowBinding) objectArr[40], // optional_permission_since_t_os
                (Guideline) objectArr[42] // start_guideline
        );
        // Clears each captured view's binding tag, as mapBindings no longer needs it.
        this.appNameText.setTag(null);
        this.drawingStorageGroup.setTag(null);
        this.drawingAppName.setTag(null);
        this.drawingStorageDescription.setTag(null);
        this.drawingPhotosIcon.setTag(null);
        this.drawingPhotosLabel.setTag(null);
        this.kids3dCameraIcon.setTag(null);
        this.kids3dCameraLabel.setTag(null);
        this.kids3dAppName.setTag(null);
        this.musicAudioIcon.setTag(null);
        this.musicAudioLabel.setTag(null);
        this.musicAppName.setTag(null);
        ((LinearLayout) objectArr[0]).setTag(null);
        // Slots 3 to 7 are held only by this subclass, and executeBindings drives their
        // visibility.
        this.headerText = (TextView) objectArr[3];
        this.headerText.setTag(null);
        this.sectionText = (TextView) objectArr[4];
        this.sectionText.setTag(null);
        this.sectionTitle = (TextView) objectArr[5];
        this.sectionTitle.setTag(null);
        this.sectionSubtitle = (TextView) objectArr[6];
        this.sectionSubtitle.setTag(null);
        this.sectionFooter = (TextView) objectArr[7];
        this.sectionFooter.setTag(null);
        this.browserMicrophoneIcon.setTag(null);
        this.browserMicrophoneLabel.setTag(null);
        this.browserAppName.setTag(null);
        this.cameraAppCameraIcon.setTag(null);
        this.cameraAppCameraLabel.setTag(null);
        this.cameraAppMicrophoneIcon.setTag(null);
        this.cameraAppMicrophoneLabel.setTag(null);
        this.cameraAppName.setTag(null);
        this.cameraAppPhotosIcon.setTag(null);
        this.cameraAppPhotosLabel.setTag(null);
        this.galleryAppName.setTag(null);
        this.galleryPhotosIcon.setTag(null);
        this.galleryPhotosLabel.setTag(null);
        this.talkMicrophoneIcon.setTag(null);
        this.talkMicrophoneLabel.setTag(null);
        this.talkAppName.setTag(null);
        this.phoneAppContactsIcon.setTag(null);
        this.phoneAppContactsLabel.setTag(null);
        this.phoneAppName.setTag(null);
        this.phoneAppPhoneIcon.setTag(null);
        this.phoneAppPhoneLabel.setTag(null);
        this.optionalPermissionContainer.setTag(null);
        // Links each include to this binding as its container before the first invalidate, so both
        // take part in this binding's rebinds.
        setContainedBinding(this.optionalPermissionBeforeT);
        setContainedBinding(this.optionalPermissionSinceT);
        setRootTag(root);
        // Sets bit 16 and cascades to both includes, so the first bind fills every static label
        // and icon.
        invalidateAll();
    }

    /**
     * Dirty bits: 1 and 2 for changes in the two includes, 4 for selectedHour, 8 for isEnabled and
     * 16 for a full invalidate.
     */
    @Override
    public final void setEnabled(boolean value) {
        // Bit 8 drives the include swap in executeBindings; property id 10 is also the id that
        // setVariable routes here.
        this.isEnabled = value;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final void setHour(int value) {
        // Bit 4 only re-applies the visibility of the five header and section texts; the value
        // itself is used as a View visibility constant.
        this.selectedHour = value;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        // sdkValue receives the dirty-bit snapshot, which is cleared under the same lock the
        // setters use.
        long sdkValue;
        synchronized (this) {
            sdkValue = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Both inputs are copied once, so every view below uses the same values.
        int intValue = this.selectedHour;
        boolean booleanValue = this.isEnabled;
        int visibilityForVisibility = 0;
        int visibilityForVisibility2 = 0;
        if ((sdkValue & 16) != 0 && (sdkValue & 16) != 0) {
            sdkValue |= Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU ? 1024 : 512;
        }
        // Mask 24 is bit 8 or 16: an isEnabled change or a full invalidate recomputes both include
        // visibilities. Example: setEnabled(false) gives 8 & 24 = 8, so the before-T root becomes
        // VISIBLE and the since-T root GONE.
        if ((sdkValue & 24) != 0) {
            if ((sdkValue & 24) != 0) {
                sdkValue |= booleanValue ? 320 : 160;
            }
            // When enabled, the since-T include is shown and the before-T include hidden; when
            // disabled, the reverse. The choice follows isEnabled, not
            // the SDK level.
            visibilityForVisibility = booleanValue ? View.GONE : View.VISIBLE;
            visibilityForVisibility2 = booleanValue ? View.VISIBLE : View.GONE;
        }
        // Bit 16 alone gates every app heading, icon and label, so they are built only after
        // invalidateAll. A later setHour or setEnabled leaves them as they are, and a changed app
        // label appears only after the next invalidateAll.
        if ((sdkValue & 16) != 0) {
            // Each heading formats one label into permission_app_name_format with String.format,
            // after passing it through KidsUtils.replaceNewlinesWithSpace. This first heading uses
            // this app's own name from LocaleUtils.
            TextViewBindingAdapter.setText(this.appNameText,
                    String.format(this.appNameText.getResources().getString(R.string.permission_app_name_format), KidsUtils.replaceNewlinesWithSpace(LocaleUtils.INSTANCE.getLocalizedString(R.string.app_name))));
            // The drawing app's storage rows show only up to API 33.
            this.drawingStorageGroup.setVisibility(Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU ? View.VISIBLE : View.GONE);
            // getAppLabel is given the app's package name and true, and its result is formatted
            // the same way as the heading above.
            TextViewBindingAdapter.setText(this.drawingAppName,
                    String.format(this.drawingAppName.getResources().getString(R.string.permission_app_name_format), KidsUtils.replaceNewlinesWithSpace(AppLabelResolver.getAppTitleLoader().getAppLabel("com.sec.kidsplat.drawing", true))));
            // The storage description is a plain string resource and needs no formatting.
            TextViewBindingAdapter.setText(this.drawingStorageDescription, this.drawingStorageDescription.getResources().getString(R.string.description_save_drawings_storage));
            // Icons and labels are looked up by permission group name using the root view's
            // context. The media groups come from KidsModeUtils constants; the others are platform
            // group names.
            ImageViewBindingAdapter.setImageDrawable(this.drawingPhotosIcon, PermissionUtilsKt.getPermissionGroupIcon(getRoot().getContext(), KidsModeUtils.READ_MEDIA_PERMISSION_VISUAL));
            TextViewBindingAdapter.setText(this.drawingPhotosLabel, PermissionUtilsKt.getPermissionGroupLabel(getRoot().getContext(), KidsModeUtils.READ_MEDIA_PERMISSION_VISUAL));
            ImageViewBindingAdapter.setImageDrawable(this.kids3dCameraIcon, PermissionUtilsKt.getPermissionGroupIcon(getRoot().getContext(), "android.permission-group.CAMERA"));
            TextViewBindingAdapter.setText(this.kids3dCameraLabel, PermissionUtilsKt.getPermissionGroupLabel(getRoot().getContext(), "android.permission-group.CAMERA"));
            TextViewBindingAdapter.setText(this.kids3dAppName,
                    String.format(this.kids3dAppName.getResources().getString(R.string.permission_app_name_format), KidsUtils.replaceNewlinesWithSpace(AppLabelResolver.getAppTitleLoader().getAppLabel("com.sec.android.app.kids3d", true))));
            // The music row uses the aural media group, while the drawing, camera and gallery rows
            // use the visual one.
            ImageViewBindingAdapter.setImageDrawable(this.musicAudioIcon, PermissionUtilsKt.getPermissionGroupIcon(getRoot().getContext(), KidsModeUtils.READ_MEDIA_PERMISSION_AURAL));
            TextViewBindingAdapter.setText(this.musicAudioLabel, PermissionUtilsKt.getPermissionGroupLabel(getRoot().getContext(), KidsModeUtils.READ_MEDIA_PERMISSION_AURAL));
            TextViewBindingAdapter.setText(this.musicAppName,
                    String.format(this.musicAppName.getResources().getString(R.string.permission_app_name_format), KidsUtils.replaceNewlinesWithSpace(AppLabelResolver.getAppTitleLoader().getAppLabel("com.sec.kidsplat.media.kidsmusic", true))));
            ImageViewBindingAdapter.setImageDrawable(this.browserMicrophoneIcon, PermissionUtilsKt.getPermissionGroupIcon(getRoot().getContext(), "android.permission-group.MICROPHONE"));
            TextViewBindingAdapter.setText(this.browserMicrophoneLabel, PermissionUtilsKt.getPermissionGroupLabel(getRoot().getContext(), "android.permission-group.MICROPHONE"));
            TextViewBindingAdapter.setText(this.browserAppName,
                    String.format(this.browserAppName.getResources().getString(R.string.permission_app_name_format), KidsUtils.replaceNewlinesWithSpace(AppLabelResolver.getAppTitleLoader().getAppLabel("com.sec.kidsplat.kidsbrowser", true))));
            ImageViewBindingAdapter.setImageDrawable(this.cameraAppCameraIcon, PermissionUtilsKt.getPermissionGroupIcon(getRoot().getContext(), "android.permission-group.CAMERA"));
            TextViewBindingAdapter.setText(this.cameraAppCameraLabel, PermissionUtilsKt.getPermissionGroupLabel(getRoot().getContext(), "android.permission-group.CAMERA"));
            ImageViewBindingAdapter.setImageDrawable(this.cameraAppMicrophoneIcon, PermissionUtilsKt.getPermissionGroupIcon(getRoot().getContext(), "android.permission-group.MICROPHONE"));
            TextViewBindingAdapter.setText(this.cameraAppMicrophoneLabel, PermissionUtilsKt.getPermissionGroupLabel(getRoot().getContext(), "android.permission-group.MICROPHONE"));
            TextViewBindingAdapter.setText(this.cameraAppName,
                    String.format(this.cameraAppName.getResources().getString(R.string.permission_app_name_format), KidsUtils.replaceNewlinesWithSpace(AppLabelResolver.getAppTitleLoader().getAppLabel("com.sec.kidsplat.camera", true))));
            ImageViewBindingAdapter.setImageDrawable(this.cameraAppPhotosIcon, PermissionUtilsKt.getPermissionGroupIcon(getRoot().getContext(), KidsModeUtils.READ_MEDIA_PERMISSION_VISUAL));
            TextViewBindingAdapter.setText(this.cameraAppPhotosLabel, PermissionUtilsKt.getPermissionGroupLabel(getRoot().getContext(), KidsModeUtils.READ_MEDIA_PERMISSION_VISUAL));
            TextViewBindingAdapter.setText(this.galleryAppName,
                    String.format(this.galleryAppName.getResources().getString(R.string.permission_app_name_format), KidsUtils.replaceNewlinesWithSpace(AppLabelResolver.getAppTitleLoader().getAppLabel("com.sec.kidsplat.kidsgallery", true))));
            ImageViewBindingAdapter.setImageDrawable(this.galleryPhotosIcon, PermissionUtilsKt.getPermissionGroupIcon(getRoot().getContext(), KidsModeUtils.READ_MEDIA_PERMISSION_VISUAL));
            TextViewBindingAdapter.setText(this.galleryPhotosLabel, PermissionUtilsKt.getPermissionGroupLabel(getRoot().getContext(), KidsModeUtils.READ_MEDIA_PERMISSION_VISUAL));
            ImageViewBindingAdapter.setImageDrawable(this.talkMicrophoneIcon, PermissionUtilsKt.getPermissionGroupIcon(getRoot().getContext(), "android.permission-group.MICROPHONE"));
            TextViewBindingAdapter.setText(this.talkMicrophoneLabel, PermissionUtilsKt.getPermissionGroupLabel(getRoot().getContext(), "android.permission-group.MICROPHONE"));
            TextViewBindingAdapter.setText(this.talkAppName,
                    String.format(this.talkAppName.getResources().getString(R.string.permission_app_name_format), KidsUtils.replaceNewlinesWithSpace(AppLabelResolver.getAppTitleLoader().getAppLabel("com.sec.kidsplat.kidstalk", true))));
            ImageViewBindingAdapter.setImageDrawable(this.phoneAppContactsIcon, PermissionUtilsKt.getPermissionGroupIcon(getRoot().getContext(), "android.permission-group.CONTACTS"));
            TextViewBindingAdapter.setText(this.phoneAppContactsLabel, PermissionUtilsKt.getPermissionGroupLabel(getRoot().getContext(), "android.permission-group.CONTACTS"));
            TextViewBindingAdapter.setText(this.phoneAppName,
                    String.format(this.phoneAppName.getResources().getString(R.string.permission_app_name_format), KidsUtils.replaceNewlinesWithSpace(AppLabelResolver.getAppTitleLoader().getAppLabel("com.sec.kidsplat.phone", true))));
            ImageViewBindingAdapter.setImageDrawable(this.phoneAppPhoneIcon, PermissionUtilsKt.getPermissionGroupIcon(getRoot().getContext(), "android.permission-group.PHONE"));
            TextViewBindingAdapter.setText(this.phoneAppPhoneLabel, PermissionUtilsKt.getPermissionGroupLabel(getRoot().getContext(), "android.permission-group.PHONE"));
        }
        // Mask 20 is bit 4 or 16, so an hour change or a full invalidate reapplies the five
        // visibilities. setVisibility expects View.VISIBLE, INVISIBLE or GONE, so selectedHour
        // must hold one of those.
        if ((sdkValue & 20) != 0) {
            this.headerText.setVisibility(intValue);
            this.sectionText.setVisibility(intValue);
            this.sectionTitle.setVisibility(intValue);
            this.sectionSubtitle.setVisibility(intValue);
            this.sectionFooter.setVisibility(intValue);
        }
        // Applies the two visibilities computed under the same mask above; outside that mask they
        // are neither computed nor applied.
        if ((sdkValue & 24) != 0) {
            this.optionalPermissionBeforeT.getRoot().setVisibility(visibilityForVisibility);
            this.optionalPermissionSinceT.getRoot().setVisibility(visibilityForVisibility2);
        }
        // Runs on every call, so each include flushes its own pending changes even when this
        // binding had no dirty bits.
        ViewDataBinding.executeBindingsOn(this.optionalPermissionSinceT);
        ViewDataBinding.executeBindingsOn(this.optionalPermissionBeforeT);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in either include also counts, so the parent reports pending when only a
        // child has changed.
        return this.optionalPermissionSinceT.hasPendingBindings() || this.optionalPermissionBeforeT.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        // The includes are invalidated too, so a full refresh here also refreshes both of them.
        this.optionalPermissionSinceT.invalidateAll();
        this.optionalPermissionBeforeT.invalidateAll();
        super.requestRebind();
    }

    /**
     * Index 0 is handled as the optional_permission_since_t_os binding (ItemRowBinding) and 1 as
     * optional_permission_before_t_os (ContactsPermissionBinding); other indices report no change.
     */
    @Override
    public final boolean onFieldChange(int index, Object obj, int fieldId) {
        switch (index) {
            case 0:
                return onChangeOptionalPhonePermission((ItemRowBinding) obj, fieldId);
            case 1:
                return onChangeOptionalContactPermission((ContactsPermissionBinding) obj, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0 counts: it sets bit 1 and returns true. Any other id leaves the flags alone
     * and returns false.
     */
    private boolean onChangeOptionalPhonePermission(ItemRowBinding itemRowBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Same rule as above for the before-T include, except that it sets bit 2.
     */
    private boolean onChangeOptionalContactPermission(ContactsPermissionBinding contactsPermissionBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner value) {
        super.setLifecycleOwner(value);
        // Both includes get the same owner as this binding, so their observation follows one
        // lifecycle.
        this.optionalPermissionSinceT.setLifecycleOwner(value);
        this.optionalPermissionBeforeT.setLifecycleOwner(value);
    }

    /**
     * Id 17 goes to setHour and id 10 to setEnabled, and both return true; any other id returns
     * false. The casts unbox, so a null value throws NullPointerException.
     */
    @Override
    public final boolean setVariable(int id, @Nullable Object value) {
        if (17 == id) {
            setHour((Integer) value);
        } else {
            if (10 != id) {
                return false;
            }
            setEnabled((Boolean) value);
        }
        return true;
    }
}
