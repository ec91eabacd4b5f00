/*
 * Lets Unity pick a gallery image and receive its file path. getLocalImagePath stores the Unity
 * object and method to notify, then launches the picker on the UI thread with request code 30000.
 * The activity that gets the result must pass it to handleActivityResult, which looks up the path
 * through the media provider and sends it back with UnitySendMessage. A cancel or an empty result
 * sends an empty string instead.
 */
package com.brarotra.image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

public class ImageBridge {
	
	public static String 	ImagePath = "path";
	/**
	 * Each getLocalImagePath call overwrites these, so a second call before a result arrives
	 * redirects that result to the new target.
	 */
	private static String 	U3DNotifyClass;
	private static String	U3DNotifyMethod;
	
	public static final int ImageChoose_request		= 30000;

	public static void getLocalImagePath(String unityclass,String unitymethod)
	{
		U3DNotifyClass = unityclass;
		U3DNotifyMethod = unitymethod;
		
		// startActivityForResult is called from the UI thread.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				openAlbum();
			}
		});
	}
	
	public static void openAlbum() {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        UnityPlayer.currentActivity.startActivityForResult(i, ImageChoose_request);
    }
	
    public static void handleActivityResult(int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK && null != data) 
        {
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            Cursor cursor = UnityPlayer.currentActivity.getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // The selected URI is expected to give a single row, so only the first is read.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // A provider without the file path column gives no path, as a cancel does
            String picturePath = columnIndex < 0 ? "" : cursor.getString(columnIndex);
            cursor.close();
            
            UnityPlayer.UnitySendMessage(U3DNotifyClass, U3DNotifyMethod, picturePath);
        }
        else 
        {
        	// Cancel and no data both reach Unity as an empty string, the same as a missing path
        	// column.
        	UnityPlayer.UnitySendMessage(U3DNotifyClass, U3DNotifyMethod, "");
        }
    }
}
