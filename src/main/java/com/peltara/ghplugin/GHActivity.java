/*
 * Short-lived activity that gets a picture for the Unity side and reports back. onCreate reads the
 * "action" extra and opens either the gallery picker or the camera, which writes to tempImagePath
 * in the external cache. onActivityResult then resolves the file path and lets checkImageSize
 * shrink anything over 1024 pixels on a side into that same temp file. It sends the path or a
 * failure message to the GHPluginManager object and finishes. tempImagePath must be set in
 * onCreate before any result arrives.
 */
package com.peltara.ghplugin;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GHActivity extends Activity {

	private static final int PHOTO_ALMBUM_REQUEST = 1; 
	private static final int CAMERA_PIC_REQUEST = 2;
	private static final int MAX_IMAGE_SIZE = 1024;
	
	/**
	 * Name of the Unity object that receives every UnitySendMessage callback below.
	 */
	private String GHPluginManager = "GHPluginManager";
	private String tempImagePath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		tempImagePath = getExternalCacheDir().getAbsolutePath() + "/customBoss.jpg";

		// Check the action that we received
		String message = getIntent().getStringExtra("action");
	
		// Choose from photo album
		if (message.equalsIgnoreCase("getAlbumPath")) {
	        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    startActivityForResult(photoPickerIntent, PHOTO_ALMBUM_REQUEST);
		    
		} else if (message.equalsIgnoreCase("getCameraPhotoPath")) {
			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes straight to the temp file, so no image data arrives in the result
			// intent.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImagePath)));
		    startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// User selected image from album and was successful
		if (requestCode == PHOTO_ALMBUM_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
			
			// get path to image
			Uri selectedImage = data.getData();
			// DATA holds the picture's file-system path, which is what Unity is given.
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
	 
			// Get the cursor
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// Move to first row
			cursor.moveToFirst();
	 
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			
			// Returns the original path when both sides are at most 1024, otherwise tempImagePath.
			picturePath = checkImageSize(picturePath);
			
			// send back to Unity if image was read successfully
			File importFile = picturePath != null ? new File(picturePath) : null;
			if (importFile != null && importFile.exists()) {
				UnityPlayer.UnitySendMessage(GHPluginManager, "photoChooserSucceeded", picturePath);
			} else {
				UnityPlayer.UnitySendMessage(GHPluginManager, "photoChooserFailed", "");
			}
			

		// User took a picture and was successful
		} else if (requestCode == CAMERA_PIC_REQUEST && resultCode == Activity.RESULT_OK) {
			Bitmap photo = BitmapFactory.decodeFile(tempImagePath);
			// A full-size copy goes to the media store before resizing, so the gallery keeps the
			// original resolution.
			MediaStore.Images.Media.insertImage(getContentResolver(), photo, "", "");
			
			String picturePath = checkImageSize(tempImagePath);
			
			// send back to Unity if image was read successfully
			File importFile = new File(picturePath);
			if (importFile.exists()) {
				UnityPlayer.UnitySendMessage(GHPluginManager, "cameraPhotoSucceeded", picturePath);
			} else {
				UnityPlayer.UnitySendMessage(GHPluginManager, "cameraPhotoFailed", "");
			}
			
		} else if (requestCode == PHOTO_ALMBUM_REQUEST) { // Chose image FAILED
			UnityPlayer.UnitySendMessage(GHPluginManager, "photoChooserFailed", "");
		} else if (requestCode == CAMERA_PIC_REQUEST) { // Camera Photo FAILED
			UnityPlayer.UnitySendMessage(GHPluginManager, "cameraPhotoFailed", "");
		}

		// Every result finishes this activity, whether a success or a failure message was sent.
		finish();
    }
	
	private String checkImageSize(String picturePath) {
		final BitmapFactory.Options dimensionOptions = new BitmapFactory.Options();
		dimensionOptions.inJustDecodeBounds = true;
		// With inJustDecodeBounds only the size is read; for an undecodable file both sizes are
		// -1, and the path comes back unchanged.
		BitmapFactory.decodeFile(picturePath, dimensionOptions);
		
		int originalWidth = dimensionOptions.outWidth;
		int originalHeight = dimensionOptions.outHeight;
		
		if (originalWidth > MAX_IMAGE_SIZE || originalHeight > MAX_IMAGE_SIZE){
			float scale = 1f;
			if (originalWidth > originalHeight) {
				scale = (float)originalWidth / (float)MAX_IMAGE_SIZE;
			} else {
				scale = (float)originalHeight / (float)MAX_IMAGE_SIZE;
			}
			
			dimensionOptions.inJustDecodeBounds = false;
			// The larger side sets the factor: 3000x2000 gives 3000/1024 = 2.93, rounded up to
			// inSampleSize 3.
			dimensionOptions.inSampleSize = (int)Math.ceil(scale);
			dimensionOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			final Bitmap preview = BitmapFactory.decodeFile(picturePath, dimensionOptions);

			FileOutputStream out;
			try {
				out = new FileOutputStream(tempImagePath);
				preview.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {}

			// The temp path is returned even if the write failed; callers then check that the file
			// exists.
			picturePath = tempImagePath;
		}
		
		return picturePath;
	}

}
