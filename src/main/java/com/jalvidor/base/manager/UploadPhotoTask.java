/*
 * A Runnable writes the given image bytes to a uniquely named temp file and uploads it to the
 * account/uploadPhoto endpoint, with UploadPhotoCallback reporting the result. It then deletes the
 * file. An exception in these steps is reported to HomeManager observers as a failed upload with
 * empty message and path.
 */
package com.jalvidor.base.manager;

import android.net.Uri;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.util.ImageUploadHelper;
import com.jalvidor.lib.thread.Runnable;
import com.jalvidor.lib.util.FileUtil;
import com.jalvidor.lib.util.code.UUIDCoderUtil;
import com.jalvidor.lib.util.sdCard.StorageUtil;

import java.io.File;

class UploadPhotoTask extends Runnable {

    final HomeManager owner;
    final byte[] fileBytes;

    UploadPhotoTask(HomeManager manager, String name, int priority, byte[] fileBytes) {
        super(name, priority);
        this.owner = manager;
        this.fileBytes = fileBytes;
    }

    @Override
    public void run() {
        try {
            // One UUID both names the temp file, as temp_ followed by the UUID in the storage
            // "temp" directory, and is passed to the upload helper.
            String uuid = UUIDCoderUtil.getUUID();
            File createdFile = FileUtil.createFileByByte(fileBytes, StorageUtil.getWritePath(ElnApplication.getInstance(), "temp"), "temp_" + uuid);
            File tempFile = createdFile;
            String uploadUrl = CommonConstants.BASE_URL + "account/uploadPhoto";
            ImageUploadHelper.uploadImage(ElnApplication.getInstance(), uuid, Uri.fromFile(tempFile), uploadUrl, new UploadPhotoCallback(this));
            if ((tempFile != null) && (tempFile.exists()))
                tempFile.delete();
        } catch (Exception e) {
            HomeManager homeManager = owner;
            Object[] args = new Object[2];
            args[0] = "";
            args[1] = "";
            homeManager.notifyObserver(false, "account/uploadPhoto", args);
        }
    }

}
