/*
 * Sends the caller's choice to the system content picker and sends back a list of Photo objects.
 * The extras written by PhotoPicker's builder pick the MIME type and whether more than one item
 * may be chosen. When the picker returns, its ClipData, or else its single uri, is turned into
 * Photos. Each uri's MIME type decides between VIDEO and IMAGE and whether a GIF is dropped. The
 * activity always finishes with RESULT_OK, even after a cancel, and then the list is empty.
 */
package com.priletor.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.priletor.photopicker.entity.Photo;

import java.util.ArrayList;

/**
 * Hands the choice to the system's picker and turns its answer into Photos for the caller.
 */
public class PhotoPickerActivity extends Activity {

    private static final int REQUEST_SYSTEM_PICKER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the system picker was already started, so it is not started a second
        // time.
        if (savedInstanceState != null) {
            return;
        }
        // Videos are asked for only when videos are on and images are explicitly off, since images
        // default to true. Any other mix asks for images.
        boolean video = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_VIDEO, false)
                && !getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_IMAGE, true);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(video ? "video/*" : "image/*");
        // Multiple selection is offered only for a maximum count above 1, and the default count is
        // 1.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1) > 1);
        startActivityForResult(pick, REQUEST_SYSTEM_PICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICKER) {
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            // A stored count of 0 or below still lets one item through.
            int max = Math.max(1, getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1));
            ClipData clip = data.getClipData();
            if (clip != null) {
                // With several items, those beyond the maximum are ignored. Dropped GIFs do not
                // count toward it.
                for (int i = 0; i < clip.getItemCount() && photos.size() < max; i++) {
                    add(photos, clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                add(photos, data.getData());
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(PhotoPicker.EXTRA_SELECTED_PHOTOS, photos));
        finish();
    }

    private void add(ArrayList<Photo> photos, Uri uri) {
        String mime = getContentResolver().getType(uri);
        // If the resolver gives no type, the type is guessed from the uri's file extension, and it
        // may still be null.
        if (mime == null) {
            mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        if (mime != null && mime.equals("image/gif") && !getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, true)) {
            return;
        }
        // An unknown type is stored as IMAGE.
        photos.add(new Photo(uri.toString(), mime != null && mime.startsWith("video/")
                ? Photo.MIMETYPE.VIDEO : Photo.MIMETYPE.IMAGE));
    }
}
