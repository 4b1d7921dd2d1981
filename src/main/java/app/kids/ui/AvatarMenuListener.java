/*
 * Handles clicks on the avatar's popup menu. Each item id is turned into an intent, or none for
 * the default image, and handed with a request code to the view's item-clicked listener, which is
 * cast to ListenerAdapter. onMenuItemClick goes through onItemClick to main. The camera path
 * stores a new image URI on the view before it builds the intent, because the intent is made from
 * that URI.
 */
package app.kids.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.actions.ListenerAdapter;
import app.media2.PhotoIntents;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.common.ui.UserImageView;

public final class AvatarMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * The avatar view whose context builds the intents and whose listener receives them; the image
     * URI and path are also changed on it.
     */
    public final UserImageView view;

    public AvatarMenuListener(UserImageView view)
    {
        super();
        this.view = view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return onItemClick(item,view);
    }

    private boolean onItemClick(MenuItem item, UserImageView view) {
        int id = item.getItemId();
        main(view,id);
        // Returns true for every item id, including ids main does not handle, so the menu counts
        // each click as consumed.
        return true;
    }

    // Request codes passed on: 1 camera, 2 gallery, 3 clip art, 4 default image.
    private void main(UserImageView view, int id)
    {
        switch (id) {
            case R.id.select_from_gallery:
                // Nothing is sent when no gallery intent is returned or no listener is set.
                Intent intent = PhotoIntents.INSTANCE.getGalleryIntent(view.getContext());
                if (intent != null && view.getOnItemClickedListener() != null) {
                    ((ListenerAdapter) view.getOnItemClickedListener()).handleResult(2, intent);
                }
                break;
            case R.id.take_picture:
                // This order is required: getCameraIntent on the next line reads the URI back from
                // the view through getImageUri.
                view.setImageUri(PhotoIntents.INSTANCE.createCroppedPhotoUri(view.getContext()));
                Intent intent2 = PhotoIntents.INSTANCE.getCameraIntent(view.getContext(), view.getImageUri());
                if (intent2 != null && view.getOnItemClickedListener() != null) {
                    ((ListenerAdapter) view.getOnItemClickedListener()).handleResult(1, intent2);
                }
                break;
            case R.id.select_clipart:
                // Clip art needs no helper: the intent names the activity by package and class.
                Intent intent3 = new Intent();
                intent3.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.clipart.ui.ClipArtActivity");
                if (view.getOnItemClickedListener() != null) {
                    ((ListenerAdapter) view.getOnItemClickedListener()).handleResult(3, intent3);
                }
                break;
            case R.id.default_image:
                // Clearing the path resets the avatar; the listener gets code 4 with a null
                // intent, since there is nothing to launch.
                view.setImagePath((String) null);
                if (view.getOnItemClickedListener() != null) {
                    ((ListenerAdapter) view.getOnItemClickedListener()).handleResult(4, null);
                }
        }
    }
}
