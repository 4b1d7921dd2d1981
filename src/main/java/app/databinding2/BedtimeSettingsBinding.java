/*
 * Declares the view holder for the fragment_permission layout, with one final field per view that
 * code reaches. The views are grouped by app as an icon, a label and an app name, plus layout
 * guides, a group, a container and two nested bindings for included layouts. The constructor only
 * stores what it is given. inflate is the entry point: it inflates the layout and returns whatever
 * binding the default component maps to it.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sec.android.app.torverel.R;

/**
 * Holds the views of the bedtime settings layout. The base observes two local fields. isEnabled and
 * selectedHour are bound values; the subclass decides how setEnabled and setHour store them and schedule a
 * rebind.
 */
public abstract class BedtimeSettingsBinding extends ViewDataBinding {
   public static final int DEFAULT_FLAGS = 0;
   /**
    * Both values start at their Java defaults, false and 0, until a subclass's setEnabled and
    * setHour store something.
    */
   public boolean isEnabled;
   public int selectedHour;
   public final ImageView drawingPhotosIcon;
   public final ImageView phoneAppContactsIcon;
   public final ImageView phoneAppPhoneIcon;
   public final ImageView kids3dCameraIcon;
   public final ImageView musicAudioIcon;
   public final ImageView browserMicrophoneIcon;
   public final ImageView cameraAppCameraIcon;
   public final ImageView cameraAppMicrophoneIcon;
   public final ImageView cameraAppPhotosIcon;
   public final ImageView galleryPhotosIcon;
   public final ImageView talkMicrophoneIcon;
   /**
    * These two are bindings of included layouts rather than views, so each keeps its own dirty
    * state and runs its own executeBindings pass.
    */
   public final ContactsPermissionBinding optionalPermissionBeforeT;
   public final ItemRowBinding optionalPermissionSinceT;
   public final LinearLayout optionalPermissionContainer;
   /**
    * Setting visibility on a ConstraintLayout Group applies it to every view the group references.
    * This lets the drawing-app views be shown or hidden as one.
    */
   public final Group drawingStorageGroup;
   public final Guideline guidelineEnd;
   public final Guideline guidelineStart;
   public final TextView appNameText;
   public final TextView browserAppName;
   public final TextView cameraAppCameraLabel;
   public final TextView cameraAppMicrophoneLabel;
   public final TextView cameraAppName;
   public final TextView cameraAppPhotosLabel;
   public final TextView galleryAppName;
   public final TextView galleryPhotosLabel;
   public final TextView talkMicrophoneLabel;
   public final TextView talkAppName;
   public final TextView phoneAppContactsLabel;
   public final TextView drawingAppName;
   public final TextView phoneAppName;
   public final TextView phoneAppPhoneLabel;
   public final TextView drawingStorageDescription;
   public final TextView drawingPhotosLabel;
   public final TextView kids3dCameraLabel;
   public final TextView kids3dAppName;
   public final TextView musicAudioLabel;
   public final TextView musicAppName;
   public final TextView browserMicrophoneLabel;

   /**
    * Parameters arrive in layout order, not in the order the fields are declared, and most share
    * the type TextView or ImageView. A caller that swaps two of them still compiles but puts views
    * in the wrong fields.
    */
   public BedtimeSettingsBinding(DataBindingComponent bindingComponent, View root, TextView appNameText, Group drawingStorageGroup, TextView drawingAppName, TextView drawingStorageDescription, ImageView drawingPhotosIcon, TextView drawingPhotosLabel, ImageView kids3dCameraIcon, TextView kids3dCameraLabel, TextView kids3dAppName, Guideline guidelineEnd, ImageView musicAudioIcon, TextView musicAudioLabel, TextView musicAppName, ImageView browserMicrophoneIcon, TextView browserMicrophoneLabel, TextView browserAppName, ImageView cameraAppCameraIcon, TextView cameraAppCameraLabel, ImageView cameraAppMicrophoneIcon, TextView cameraAppMicrophoneLabel, TextView cameraAppName, ImageView cameraAppPhotosIcon, TextView cameraAppPhotosLabel, TextView galleryAppName, ImageView galleryPhotosIcon, TextView galleryPhotosLabel, ImageView talkMicrophoneIcon, TextView talkMicrophoneLabel, TextView talkAppName, ImageView phoneAppContactsIcon, TextView phoneAppContactsLabel, TextView phoneAppName, ImageView phoneAppPhoneIcon, TextView phoneAppPhoneLabel, LinearLayout optionalPermissionContainer, ContactsPermissionBinding optionalPermissionBeforeT, ItemRowBinding optionalPermissionSinceT, Guideline guidelineStart) {
      // The 2 is the number of local fields the base reserves for observing changes.
      super((Object) bindingComponent, root, 2);
      this.appNameText = appNameText;
      this.drawingStorageGroup = drawingStorageGroup;
      this.drawingAppName = drawingAppName;
      this.drawingStorageDescription = drawingStorageDescription;
      this.drawingPhotosIcon = drawingPhotosIcon;
      this.drawingPhotosLabel = drawingPhotosLabel;
      this.kids3dCameraIcon = kids3dCameraIcon;
      this.kids3dCameraLabel = kids3dCameraLabel;
      this.kids3dAppName = kids3dAppName;
      this.guidelineEnd = guidelineEnd;
      this.musicAudioIcon = musicAudioIcon;
      this.musicAudioLabel = musicAudioLabel;
      this.musicAppName = musicAppName;
      this.browserMicrophoneIcon = browserMicrophoneIcon;
      this.browserMicrophoneLabel = browserMicrophoneLabel;
      this.browserAppName = browserAppName;
      this.cameraAppCameraIcon = cameraAppCameraIcon;
      this.cameraAppCameraLabel = cameraAppCameraLabel;
      this.cameraAppMicrophoneIcon = cameraAppMicrophoneIcon;
      this.cameraAppMicrophoneLabel = cameraAppMicrophoneLabel;
      this.cameraAppName = cameraAppName;
      this.cameraAppPhotosIcon = cameraAppPhotosIcon;
      this.cameraAppPhotosLabel = cameraAppPhotosLabel;
      this.galleryAppName = galleryAppName;
      this.galleryPhotosIcon = galleryPhotosIcon;
      this.galleryPhotosLabel = galleryPhotosLabel;
      this.talkMicrophoneIcon = talkMicrophoneIcon;
      this.talkMicrophoneLabel = talkMicrophoneLabel;
      this.talkAppName = talkAppName;
      this.phoneAppContactsIcon = phoneAppContactsIcon;
      this.phoneAppContactsLabel = phoneAppContactsLabel;
      this.phoneAppName = phoneAppName;
      this.phoneAppPhoneIcon = phoneAppPhoneIcon;
      this.phoneAppPhoneLabel = phoneAppPhoneLabel;
      this.optionalPermissionContainer = optionalPermissionContainer;
      this.optionalPermissionBeforeT = optionalPermissionBeforeT;
      this.optionalPermissionSinceT = optionalPermissionSinceT;
      this.guidelineStart = guidelineStart;
   }

   /**
    * Abstract so the concrete subclass can record a dirty bit and schedule a rebind along with the
    * stored value.
    */
   public abstract void setEnabled(boolean enabled);

   public abstract void setHour(int hour);

   /** Inflates fragment_permission and binds it. */
   public static BedtimeSettingsBinding inflate(LayoutInflater inflater) {
      // With a null parent and attach false, the root's layout_ attributes from XML have no parent
      // to apply to, so the caller must add the returned root itself. inflateInternal is generic
      // and the result is cast to this type. If the component maps the layout to an unrelated
      // binding class, the caller gets a ClassCastException.
      return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_permission, null, false,
            DataBindingUtil.getDefaultComponent());
   }
}
