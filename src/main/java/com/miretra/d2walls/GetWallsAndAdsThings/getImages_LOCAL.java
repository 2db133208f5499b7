/*
 * Builds the wallpaper list from the bundled raw resources. initBaseWalls reads every public field
 * of R.raw by reflection and keeps each non-zero int as decimal text in the caller's list. It then
 * shuffles the list and clears the fetch flag that the start screen polls.
 */
package com.miretra.d2walls.GetWallsAndAdsThings;

import android.content.Context;

import com.miretra.d2walls.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

public class getImages_LOCAL {
    Context context;

    public getImages_LOCAL(Context context) {
        this.context=context;
    }

    private static String tag="local image getting - debug";

    public static void initBaseWalls(ArrayList<String> mThumbIds ) {
        mThumbIds.clear();
        Field[] fields;

        fields =  R.raw.class.getFields();
        for (Field f : fields) {

            try {
                // A field holding 0 is left out, so each entry is a real resource id.
                if(f.getInt(null) != 0){
                    mThumbIds.add(""+f.getInt(null));
                }
            } catch (IllegalArgumentException e) {
                // fields that can't be read are skipped
            } catch (IllegalAccessException e) {
                // fields that can't be read are skipped
            }

        }
        Collections.shuffle(mThumbIds);
        getImages_SERVER_DEAD_FOR_NOW.areWeGettingImages=false;


    }
}
