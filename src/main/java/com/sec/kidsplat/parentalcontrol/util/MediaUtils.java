/*
 * Static helpers that turn a media album into an upright MediaStore thumbnail, plus one that
 * formats a millisecond duration as hours, minutes and seconds. getBitmap chooses the album's
 * cover fields when a cover exists and otherwise the album's own, then hands them to
 * getMediaThumbnail. That method fetches a mini or micro thumbnail by MIME prefix. For a folder
 * path it asks getThumbnailPictureForAlbum for a file whose EXIF orientation decides the rotation.
 * No state is kept between calls.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;

import com.sec.kidsplat.parentalcontrol.model.AlbumCover;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import com.sec.garririo.utils.KidsLog;

public class MediaUtils 
{

	private static final String VIDEO_FOLDER = "video";
	private static final String IMAGE_FOLDER = "image";

	private MediaUtils()
	{
	}

	public static Bitmap getBitmap(Context context, MediaAlbum album, boolean isMicroKind)
	{
		// A cover takes precedence: its id, path and MIME type replace the album's origin id, path
		// and MIME type.
		AlbumCover cover = album.getAlbumCover();
		
		if(cover != null){
			return getMediaThumbnail(context, cover.getId(), cover.getPath(), cover.getMimeType(), isMicroKind);
		}
		
		return getMediaThumbnail(context, album.getOriginId(), album.getPath(), album.getMimeType(), isMicroKind);
	}

	/**
	 * Example: 3,725,000 ms is 3725 s, so second = 5, minute = (3725 - 5) / 60 % 60 = 2, hour =
	 * (62 - 2) / 60 = 1, giving "01:02:05". The "00" pattern pads to at least two digits, and
	 * hours of 100 or more print in full.
	 */
	public static String getFormatTime(long duration_milisecond) 
	{
		long second = (duration_milisecond / 1000) % 60;
		long minute = ((duration_milisecond / 1000) - second) / 60 % 60;
		long hour   = (((duration_milisecond / 1000) - second) / 60 - minute) / 60;
		DecimalFormat dfNumber2digit = new DecimalFormat("00");

		return dfNumber2digit.format(hour) + ":" + dfNumber2digit.format(minute) + ":" + dfNumber2digit.format(second);
	}

	private static Bitmap getMediaThumbnail(Context context, long id, String path,
			String mime, boolean isMicroKind) 
	{
		Bitmap thumbnail = null;

		// The prefix test matches MIME types such as "video/mp4". With a null or other MIME type,
		// thumbnail stays null and the method returns null.
		if (mime!= null && mime.startsWith(VIDEO_FOLDER)) {
			int kind = (isMicroKind == false ) ? MediaStore.Images.Thumbnails.MINI_KIND
					: MediaStore.Video.Thumbnails.MICRO_KIND;
			thumbnail = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, kind,
					null);
		}
		
		else if (mime!= null && mime.startsWith(IMAGE_FOLDER)) {
			int kind = (isMicroKind == false ) ? MediaStore.Images.Thumbnails.MINI_KIND
					: MediaStore.Images.Thumbnails.MICRO_KIND;
			thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
					id, kind, null);
		}
		
		// For an album folder, the orientation is read from its newest picture
		String thumbnailPath = null;
		// The cursor is closed right after its first row is read, whether or not any row matched.
		if(new File(path).isDirectory()){
			Cursor imagecursor = getThumbnailPictureForAlbum(context, path);
			if(imagecursor != null){
				if (imagecursor.getCount() > 0) {
					imagecursor.moveToFirst();
					thumbnailPath = imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
				}
				imagecursor.close();
			}
		}

		// Rotation runs only when MediaStore returned a thumbnail. The EXIF source is the matched
		// file when one was found, otherwise the path itself.
		if (thumbnail != null) {
			int rotation;
			try {
				ExifInterface exif;
				exif = new ExifInterface(thumbnailPath != null ? thumbnailPath : path);
	            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	
	
	            switch (orientation) {
	                case ExifInterface.ORIENTATION_ROTATE_90:
	                	rotation = 90;
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_180:
	                	rotation = 180;
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
	                default:
	                	rotation = 0;
	                	break;
	            }
				
			} catch (IOException e) {
				KidsLog.e(MediaUtils.class.getSimpleName(), "Unable to determine image orientation");
				rotation = 0;
			}
	
			Matrix matrix = new Matrix();
			matrix.setRotate(rotation);
			// For 90 and 270 degrees, the resulting bitmap has its width and height swapped.
			thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, false);
		}
		
		return thumbnail;
	}

	private static Cursor getThumbnailPictureForAlbum(Context context, String albumPath) {

		String[] mProjection = new String[] { MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.MIME_TYPE,
				MediaStore.Files.FileColumns.DATE_ADDED
		};

		// The path is matched anywhere in DATA through LIKE '%...%'. Doubling single quotes keeps
		// a path with an apostrophe inside the SQL string literal. Rows must be images or videos
		// that have a mini-thumb magic, a positive height and width, or a resolution.
		String selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%"
				+ albumPath.replaceAll("'", "''") + "%')" + " AND "
				+ "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
				+ MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR "
				+ MediaStore.Files.FileColumns.MEDIA_TYPE + "="
				+ MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")" + " AND "
				+ "("
				+ "" + MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC + " IS NOT NULL OR ( "
				+ MediaStore.Video.VideoColumns.HEIGHT + " != 0" + " AND "
				+ MediaStore.Video.VideoColumns.HEIGHT + " > 0" + " "
				+ " AND "
				+ MediaStore.Video.VideoColumns.WIDTH + " != 0" + " AND "
				+ MediaStore.Video.VideoColumns.WIDTH + " > 0" + " "
				+ ")" + " OR "
				+ "resolution" + " IS NOT NULL" + ")";

		// Sorting by DATE_MODIFIED descending makes the first row the most recently modified
		// match, which is the one the caller reads. The caller handles a null cursor.
		Cursor c = context.getContentResolver()
				.query(MediaStore.Files.getContentUri("external"),
						mProjection,
						selection, null,
						MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC "
						);
		return c;
	}

}
