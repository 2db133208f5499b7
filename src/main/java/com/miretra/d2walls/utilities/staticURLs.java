/*
 * Holds public static strings shared across the app: package and folder names, the image
 * extension, the public save directory, server addresses and social page identifiers.
 */
package com.miretra.d2walls.utilities;

import android.os.Environment;

import java.io.File;

public class staticURLs{

    // paths to images
    public static String PACKAGE_NAME = "com.miretra.d2walls";
    public static String FOLDER_NAME = "Wallpapers for Dota 2";
    public static String FILE_EXTENTION = ".jpg";
    /**
     * Computed once when the class loads, by joining the external storage root and FOLDER_NAME
     * with the platform separator.
     */
    public static String DIR_TO_save_IMAGES_PUBLIC = Environment.getExternalStorageDirectory() + File.separator + FOLDER_NAME;
    public static String DIR_TO_CHACHE_IMAGES_HIDDEN = "";
    

    //==========USED in GETTING IMAGES LINKS AND NAMES FROM WEBSERVER=============
    public static String wexWebsite_URL = "https://wallpaper-host.example/";
    public static String FACEBOOK_URL = "https://www.facebook.com/examplepage";
    public static String FACEBOOK_PAGE_ID = "examplepage";

    // gaming wallpapers CS:GO
    public static String serverUrl = "https://wallpaper-host.example/res/php/readFilesInDirAndReturnNames.php?category=gaming-wallpapers-cs-go";

}
