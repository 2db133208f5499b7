package com.miretra.d2walls.GetWallsAndAdsThings;

public class getImages_SERVER_DEAD_FOR_NOW {

    /**
     * True while wallpapers are still being fetched; the splash screen waits until it is false.
     */
    public static boolean areWeGettingImages = false;
}
