/*
 * Glide target whose handling of load success and failure depends on kind and on what the untyped
 * target is. Kind 0 shows the image in a playtime reminder view, kind 1 clears a curation
 * repository's pending disk-cache markers when loading fails, and kind 2 feeds a wallpaper preview
 * and, on failure, warns and closes the screen.
 */
package app.limit;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.importer.SetWallpaperFragment;

import com.sec.android.app.torverel.R;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import app.cache.MapContext;

import markers.Marker;
import markers.MarkerManager;

import app.curation.CurationRepository;

public final class DrawableTarget extends CustomTarget<Drawable> {


    public final int kind ;

    /**
     * Cast to the type each kind expects; pairing a kind with the wrong object throws
     * ClassCastException in the callback.
     */
    public final      Object target;


    public DrawableTarget(final  int kind,  Object target) {

        super();
        this.kind = kind;

         this.target = target;
    }

    private final void showError(Drawable drawable) {

    }


    private final void showLoading(Drawable drawable) {


    }


    private final void showPlaceholder(Drawable drawable) {

    }

    @Override
    public final void onResourceReady(Drawable resource, Transition transition) {

        switch (  kind) {

            case 0     -> {
                final Drawable drawable =                 resource;

                                                      ((PlaytimeReminderView) target).imageView.setImageDrawable(drawable);
                // Animated drawables, such as those Glide decodes from GIFs, only play once
                // started; static ones are just shown.
                final Animatable animatable = (Animatable)  (drawable instanceof Animatable ? drawable : null);
                if (animatable      != null) {
                    animatable.start();
                }
            }

            case 1 -> {
            }

            // Every kind except 0 and 1 reaches this wallpaper branch, including 2.
            default -> {
                final Drawable drawable = resource;
                final SetWallpaperFragment fragment = (SetWallpaperFragment) target;
                fragment.setPreviewDrawable(drawable);
                // The fields are set before showPreviewIfReady so the callback sees the loaded
                // drawable.
                fragment.setHasWallpaperLoaded(true);
                fragment.showPreviewIfReady();
            }
        }
    }




    @Override
    public  void onLoadFailed(final Drawable errorDrawable   )   {
    {
        switch (  kind) {

            // Kinds other than 1 and 2, including 0, ignore load failure.
            default  -> {}

            case 1  -> {
                // A null disk cache means there is nothing to clear.
                MapContext mapContext = ((CurationRepository) target).getConfig().getDiskCache();

                if (mapContext != null) {
                    MarkerManager manager = mapContext.markerManager;
                    // Locking the manager keeps the cancel, the removals and the deactivation
                    // together for other code that synchronizes on it.
                    synchronized (manager) {
                        manager.cancelPending();
                        // Markers are copied to an array first so remove can change the map
                        // without disturbing the loop.
                        Marker[] markers = manager.markers.values().toArray(new Marker[manager.markers.size()]);

                        for (Marker marker : markers) {
                            manager.remove(marker);
                        }

                        // The manager is marked inactive only after every marker is gone.
                        manager.active = false;
                    }
                }
            }
            case 2 -> {

                    Fragment fragment = (SetWallpaperFragment) this.target;
                         Toast             .makeText(fragment.getContext(),
                                 R.string.can_not_set_as_wallpaper,
                                 Toast.LENGTH_SHORT).show();
                         Activity activity = fragment.getActivity();
                         if (activity != null) {
                                activity.finish();
                         }
                     }
        }
      }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        switch(kind){

        }
    }
}
