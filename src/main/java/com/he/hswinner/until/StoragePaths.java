/*
 * Builds file paths under the external storage root once, when the class loads, and never changes
 * them.
 */
package com.he.hswinner.until;

import android.os.Environment;

public class StoragePaths {
    public static final String externalDir = Environment.getExternalStorageDirectory()
            .getPath();
    public static final String appDir = externalDir + "/jrd";
    public static final String base64File = appDir + "/base64.txt";
}
