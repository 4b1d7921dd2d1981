/*
 * Dashboard card that shows the allowed-content rows for apps, contacts, media, music and the
 * store, and opens the matching screen when a row is tapped. The constructor inflates the layout,
 * sets up the rows with placeholder counts, then wires a ContentCardPresenter backed by Room-based
 * repositories. Binding the card starts the presenter, and its app list decides which count rows
 * are filled in and which are disabled with an add-the-app-first message. Screens that need
 * contact or storage permission open only when that permission is held; otherwise the request is
 * passed to the card's listener.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.appsutils.AppTitleLoader;
import com.sec.android.app.torverel.common.keybox.PermissionBox;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.android.app.torverel.data.parentalcontrol.ContactRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRepository;
import com.sec.android.app.torverel.data.parentalcontrol.MediaRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.MediaStoreRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.data.parentalcontrol.UserRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.CustomAppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class ContentCardView extends DashboardCard implements IContentCardContract.View {
    private static final String TAG = ContentCardView.class.getSimpleName();

    /**
     * Assigned twice during construction: first through setPresenter while ContentCardPresenter's
     * constructor runs, then again by this constructor's own assignment with the same object.
     */
    private IContentCardContract.Presenter mPresenter;
    private final Context mContext;
    private View mAppMenu;
    private View mContactMenu;
    private View mMediaMenu;
    private View mMusicMenu;
    private View mStoreMenu;

    /**
     * One listener serves every menu row: it logs an event through SALogUtil with a fixed code
     * pair for that row, then forwards to the presenter's matching open method. Taps from any
     * other view id are ignored.
     */
    private final View.OnClickListener mMenuItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.menu_apps:
                    SALogUtil.insertSALog("240", "2516");
                    mPresenter.openApps();
                    break;
                case R.id.menu_contacts:
                    SALogUtil.insertSALog("240", "2517");
                    mPresenter.openContacts();
                    break;
                case R.id.menu_media:
                    SALogUtil.insertSALog("240", "2518");
                    mPresenter.openMedia();
                    break;
                case R.id.menu_music:
                    SALogUtil.insertSALog("240", "2519");
                    mPresenter.openMusic();
                    break;
                case R.id.menu_store:
                    SALogUtil.insertSALog("240", "2520");
                    mPresenter.openStore();
                    break;
                default:
                    break;
            }
        }
    };

    public ContentCardView(ViewGroup parent, int type) {
        // attachToRoot is false, so the inflated layout is handed to DashboardCard rather than
        // added to the parent here.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_card_content, parent, false), type);
        mContext = parent.getContext();

        // Views are set up before the presenter exists because the presenter's callbacks write
        // into these rows; the placeholder show count calls inside touch only views and need no
        // presenter.
        initViews();

        mPresenter = new ContentCardPresenter(UseCaseHandler.getInstance(), new UserRepository(
                new UserRoomLocalSource(ParentalControlDatabase.getInstance(mContext).getUserDao())),
                new ContactRepository(new ContactRoomLocalSource(ParentalControlDatabase.getInstance(mContext).getContactDao())),
                !CustomUtils.isCustomApplied() ? new AppsRepository(new AppsRoomLocalSource(ParentalControlDatabase.getInstance(mContext).getAppsDao())) :
                        new AppsRepository(new AppsRoomLocalSource(ParentalControlDatabase.getInstance(mContext).getAppsDao()),
                                new CustomAppsRoomLocalSource(CustomDatabase.getInstance(mContext).getCustomAppsDao())),
                new MediaRepository(new MediaRoomLocalSource(ParentalControlDatabase.getInstance(mContext).getMediaDao())),
                new MediaStoreRepository(new MediaStoreLocalSource()), this);
    }

    @Override
    public void onBind(StatusChangeListener listener) {
        // Starts the presenter after the parent's onBind, so every bind reloads the app list and
        // the counts that follow from it.
        super.onBind(listener);
        mPresenter.start();
    }

    @Override
    public void setPresenter(IContentCardContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showApps() {
        Intent intent = new Intent();
        // Opens the app editor by explicit class name in this package and clears any existing
        // task; request code 4 is shared by every screen this card opens.
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.apps.ui.EditAppActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("from_dashboard", true);
        ContextUtils.safeStartActivityForResult((Activity) mContext, intent, 4);
    }

    private boolean isContactPermissionGranted() {
        // Returns true only when every permission in the set is granted; the first denied one
        // returns false without logging.
        for (String permission : PermissionBox.CONTACT_PERMISSIONS) {
            if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        KidsLog.d(TAG, "Contact permission granted");
        return true;
    }

    private boolean isStoragePermissionGranted() {
        for (String permission : PermissionBox.STORAGE_PERMISSIONS) {
            if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        KidsLog.d(TAG, "Storage permission granted");
        return true;
    }

    @Override
    public void showContactCount(int count) {
        // A count of -1 shows the no-permission text; any other value picks the plural form, so 1
        // gives the singular contacts string formatted with 1.
        String countResult = count == -1 ? mContext.getString(R.string.no_permission_allowed) :
                mContext.getResources()
                        .getQuantityString(R.plurals.plural_contacts, count, count);
        ((TextView) mContactMenu.findViewById(R.id.item_description)).setText(countResult);
        // Enabling here re-enables a row that disableMenuView turned off when the phone app was
        // missing.
        mContactMenu.setEnabled(true);
    }

    @Override
    public void showContacts() {
        // Without contact permission nothing opens; instead the listener is asked for the contact
        // permissions with request code 1200.
        if (isContactPermissionGranted()) {
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.torverel",
                    "com.sec.android.app.torverel.parentalcontrol.contacts.ui.ManageContactActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from_dashboard", true);
            ContextUtils.safeStartActivityForResult((Activity) mContext, intent, 4);
        } else {
            mListener.onPermissionsRequested(1200, PermissionBox.CONTACT_PERMISSIONS);
        }
    }

    private void disableMenuView(View menuView, String contentPackage) {
        // Builds the add-app-first message from the content app's single-line title and this app's
        // name, then disables the row so it no longer takes taps.
        String description = mContext.getString(R.string.add_app_first,
                StringUtils.getSingleLineText(AppTitleLoader.getInstance().getTitle(contentPackage)),
                mContext.getString(AppUtils.getAppNameResId()));
        ((TextView) menuView.findViewById(R.id.item_description)).setText(description);
        menuView.setEnabled(false);
    }

    private void showAppCount(int count) {
        String countResult = mContext.getResources().getQuantityString(R.plurals.plural_apps, count, count);
        ((TextView) mAppMenu.findViewById(R.id.item_description)).setText(countResult);
    }

    @Override
    public void showContentInfo(List<String> apps) {

        // Each content row depends on its companion app being in the list. If the app is present,
        // the row's count is fetched when permission allows; if it is absent, the row is disabled
        // with an add-that-app message. When the app is present but permission is denied, the row
        // keeps its earlier text and enabled state.
        boolean isAppContains = apps.contains("com.sec.kidsplat.phone");
        boolean isMediaContains = apps.contains("com.sec.kidsplat.kidsgallery");
        boolean isMusicContains = apps.contains("com.sec.kidsplat.media.kidsmusic");

        // The apps row shows the size of the whole list, so 5 package names give the plural apps
        // string for 5.
        showAppCount(apps.size());

        if (isAppContains) {
            if (isContactPermissionGranted()) {
                mPresenter.getContactCount();
            }
        } else {
            disableMenuView(mContactMenu, "com.sec.kidsplat.phone");
        }

        if (isMediaContains) {
            if (isStoragePermissionGranted()) {
                mPresenter.getMediaCount();
            }
        } else {
            disableMenuView(mMediaMenu, "com.sec.kidsplat.kidsgallery");
        }

        if (isMusicContains) {
            // Music reuses the same storage permission check as media.
            if (isStoragePermissionGranted()) {
                mPresenter.getMusicCount();
            }
        } else {
            disableMenuView(mMusicMenu, "com.sec.kidsplat.media.kidsmusic");
        }
    }

    @Override
    public void showMedia() {
        if (isStoragePermissionGranted()) {
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.torverel",
                    "com.sec.android.app.torverel.parentalcontrol.media.ui.ManageAlbumActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ContextUtils.safeStartActivityForResult((Activity) mContext, intent, 4);
        } else {
            mListener.onPermissionsRequested(1100, PermissionBox.STORAGE_PERMISSIONS);
        }
    }

    @Override
    public void showMediaCount(int imageCount, int videoCount) {
        // The no-permission text appears only when both counts are -1. Otherwise, for 3 images and
        // 1 video, the plural image string for 3 and the plural video string for 1 are joined by
        // the comma text.
        String countResult = (imageCount == -1 && videoCount == -1) ? mContext.getString(R.string.no_permission_allowed) :
                mContext.getResources().getQuantityString(R.plurals.plural_images, imageCount, imageCount)
                        + StringUtils.getCommaText()
                        + mContext.getResources().getQuantityString(R.plurals.plural_videos, videoCount, videoCount);

        ((TextView) mMediaMenu.findViewById(R.id.item_description)).setText(countResult);
        mMediaMenu.setEnabled(true);
    }

    @Override
    public void showMusic() {
        if (isStoragePermissionGranted()) {
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.torverel",
                    "com.sec.android.app.torverel.parentalcontrol.music.ui.ManageMusicActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from_dashboard", true);
            ContextUtils.safeStartActivityForResult((Activity) mContext, intent, 4);
        } else {
            // Music and media share request code 1100 and the same storage permission set.
            mListener.onPermissionsRequested(1100, PermissionBox.STORAGE_PERMISSIONS);
        }
    }

    @Override
    public void showMusicCount(int count) {
        String countResult = count == -1 ? mContext.getString(R.string.no_permission_allowed) :
                mContext.getResources().getQuantityString(R.plurals.plural_tracks, count, count);

        ((TextView) mMusicMenu.findViewById(R.id.item_description)).setText(countResult);
        mMusicMenu.setEnabled(true);
    }

    @Override
    public void showStore(int userId, String userName, String users) {
        // The store opens only after the disclaimer preference holds the exact string "true"; when
        // it is unset or holds anything else, the listener is told to show the disclaimer dialog
        // instead.
        if (!"true".equals(PreferencesHelper.
                getStringPrefs(mContext, "DISCLAIMER_GALAXY_STORE_DIALOG_SHOW"))) {
            mListener.onDisclaimerDialogShow();
        } else {
            ContextUtils.safeStartActivityForResult((Activity) mContext, IntentUtils.getIntentForGalaxyAppsKidsPage(),
                    4);
        }
    }

    /**
     * Sets the row title and attaches the shared click listener; rows that skip this call never
     * get a listener.
     */
    private void initMenuView(View view, String title) {
        ((TextView) view.findViewById(R.id.item_text)).setText(title);
        view.setOnClickListener(mMenuItemListener);
    }

    private void initViews() {
        setCardHeader(mContext.getString(R.string.allowed_content));

        /* Apps */
        mAppMenu = itemView.findViewById(R.id.menu_apps);
        initMenuView(mAppMenu, mContext.getString(R.string.apps));
        showAppCount(0);

        /* Contacts */
        mContactMenu = itemView.findViewById(R.id.menu_contacts);
        // The contacts row is set up only on voice-capable devices; elsewhere it is hidden and
        // never gets the click listener.
        if (AndroidDevice.getInstance().isVoiceCapable()) {
            initMenuView(mContactMenu, mContext.getString(R.string.contacts));
            showContactCount(0);
        } else {
            mContactMenu.setVisibility(View.GONE);
        }

        /* Media */
        mMediaMenu = itemView.findViewById(R.id.menu_media);
        initMenuView(mMediaMenu, mContext.getString(R.string.media));
        showMediaCount(0, 0);

        /* Music */
        mMusicMenu = itemView.findViewById(R.id.menu_music);
        initMenuView(mMusicMenu, mContext.getString(R.string.music));
        showMusicCount(0);

        /* Store */
        mStoreMenu = itemView.findViewById(R.id.menu_store);
        // The store row is shown only where the store is supported. Otherwise it is hidden along
        // with the music row's divider, which leaves music as the last visible row.
        if (OperatorUtils.isSupportGalaxyApps(mContext)) {
            String kidsAppName = mContext.getString(AppUtils.getAppNameResId());
            initMenuView(mStoreMenu, mContext.getString(R.string.kids_store, kidsAppName));
        } else {
            mMusicMenu.findViewById(R.id.item_divider).setVisibility(View.GONE);
            mStoreMenu.setVisibility(View.GONE);
        }
    }
}
