/*
 * Handles the three buttons of the avatar chooser dialog. The top item starts the camera, which
 * writes to a new timestamped JPEG under the app directory. The next item opens the gallery image
 * picker, and cancel only closes the dialog. Camera and gallery use request codes 100 and 101, so
 * any result handling must tell the two apart by those codes.
 */
package com.he.hswinner.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.he.hswinner.R;
import com.he.hswinner.until.StoragePaths;

import java.io.File;

class AvatarPickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    AvatarPickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.dialog_item_top: {
                String imgName = StoragePaths.appDir + "/" + "img_" + System.currentTimeMillis() + ".jpg";
                File destDir = new File(StoragePaths.appDir + "/");
                // If the directory is missing and cannot be created, the click only logs an error:
                // the camera is not started and the dialog stays open.
                if (!destDir.exists()) {
                    if (!destDir.mkdirs()) {
                        Log.e("创建本地文件", "失败");
                        break;
                    }
                }
                // The path is stored on the activity before launch because, with EXTRA_OUTPUT, the
                // camera saves the photo to this file rather than returning it in the result.
                activity.imagePath = imgName;
                Uri uri = Uri.fromFile(new File(activity.imagePath));

                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.putExtra("autofocus", true);
                intent.putExtra("fullScreen", false);
                intent.putExtra("showActionIcons", false);

                activity.startActivityForResult(intent, 100);
                activity.avatarDialog.dismiss();
                break;
            }
            case R.id.dialog_item_1:
                intent.setAction(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, 101);
                activity.avatarDialog.dismiss();
                break;
            case R.id.cancel_btn:
                activity.avatarDialog.dismiss();
                break;
        }
    }
}
