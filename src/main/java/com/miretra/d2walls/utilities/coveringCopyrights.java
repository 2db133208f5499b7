package com.miretra.d2walls.utilities;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretra.d2walls.R;
import com.miretra.d2walls.activities.MainActivity_2_GridView;

public class coveringCopyrights {

  /* coveringCopyrights => sets up the sliding panels of the copyrights dialog.
   */
  private Activity activity;
  /*
   * false while an animation is still in progress; then the outputText won't be changed.
   */
  private boolean free_to_animate = true;
  /**
   * Holds one flag per panel tap. l1, l3 and l4 use slot 0 and l2 uses slot 1, and only the back
   * handler sets the slots to 0 again.
   */
  private int[] keeper_list = {0, 0, 0, 0};

  public coveringCopyrights(Activity ac) {
    activity = ac;
  }

  /**
   * Every slide distance below is read from l1.getWidth() at click time, so it follows l1's
   * laid-out width.
   */
  public void build(final LinearLayout l1, final LinearLayout l2, final LinearLayout l3, final LinearLayout l4, final LinearLayout t1, final LinearLayout t2, final LinearLayout back, final TextView dtext) {
    final Animations animate = new Animations();

    back.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (free_to_animate) {
          free_to_animate = false;
          // Panels return from staggered start points to 0 in the same 1500 ms. With a width of
          // 400, l1 starts at 800, l2 at 600, l3 at 500 and l4 at 450, so l1 moves fastest.
          animate.transAnimations_LinearLayout_VISIBLE(l1.getWidth() + l1.getWidth() / 1, 0, 0, 0, 1500, l1);
          animate.transAnimations_LinearLayout_VISIBLE(l1.getWidth() + l1.getWidth() / 2, 0, 0, 0, 1500, l2);
          animate.transAnimations_LinearLayout_VISIBLE(l1.getWidth() + l1.getWidth() / 4, 0, 0, 0, 1500, l3);
          animate.transAnimations_LinearLayout_VISIBLE(l1.getWidth() + l1.getWidth() / 8, 0, 0, 0, 1500, l4);
          // t2 slides left by one full width of l1 and is set INVISIBLE when its animation ends.
          animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() * -1, 0, 0, 1500, t2);
          Handler mHandler = new Handler();
          // The 1600 ms delay outlasts the 1500 ms slides, so the visibility changes in
          // onAnimationEnd happen before another batch can start. Clearing keeper_list here lets
          // each panel tap work again.
          mHandler.postDelayed(new Runnable() {
            public void run() {
              free_to_animate = true;
              keeper_list[0] = 0;
              keeper_list[1] = 0;
              keeper_list[2] = 0;
              keeper_list[3] = 0;
            }
          }, 1600);
        }
      }
    });

    l1.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (keeper_list[0] == 0) {
          // The slot is marked before free_to_animate is checked. A tap during a running batch
          // therefore still uses up the slot and does nothing until back resets it.
          keeper_list[0] = 1;
          if (free_to_animate) {
            free_to_animate = false;
            dtext.setText(MainActivity_2_GridView.context.getString(R.string.contentText));
            // This reverses the back stagger. With a width of 400, l1 ends at 450, l2 at 500, l3
            // at 600 and l4 at 800, and each is set INVISIBLE.
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 8, 0, 0, 1500, l1);
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 4, 0, 0, 1500, l2);
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 2, 0, 0, 1500, l3);
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 1, 0, 0, 1500, l4);
            // t2 enters from one width to the left, ends at 0 and is set VISIBLE.
            animate.transAnimations_LinearLayout_VISIBLE(l1.getWidth() * -1, 0, 0, 0, 1500, t2);
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
              public void run() {
                free_to_animate = true;
              }
            }, 1600);
          }
        }
      }
    });

    l2.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (keeper_list[1] == 0) {
          keeper_list[1] = 1;
          if (free_to_animate) {
            free_to_animate = false;
            // Runs the same slide batch as l1, with its own text and keeper_list slot 1.
            dtext.setText(MainActivity_2_GridView.context.getString(R.string.wallsAndImagesText));
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 8, 0, 0, 1500, l1);
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 4, 0, 0, 1500, l2);
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 2, 0, 0, 1500, l3);
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 1, 0, 0, 1500, l4);
            animate.transAnimations_LinearLayout_VISIBLE(l1.getWidth() * -1, 0, 0, 0, 1500, t2);
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
              public void run() {
                free_to_animate = true;
              }
            }, 1600);
          }
        }
      }
    });

    l3.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Like l1, this uses slot 0. Once l1, l3 or l4 has been tapped, none of the three acts
        // again until back resets the slot.
        if (keeper_list[0] == 0) {
          keeper_list[0] = 1;
          if (free_to_animate) {
            free_to_animate = false;
            dtext.setText(MainActivity_2_GridView.context.getString(R.string.iconLauncherText));
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 8, 0, 0, 1500, l1);
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 4, 0, 0, 1500, l2);
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 2, 0, 0, 1500, l3);
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 1, 0, 0, 1500, l4);
            animate.transAnimations_LinearLayout_VISIBLE(l1.getWidth() * -1, 0, 0, 0, 1500, t2);
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
              public void run() {
                free_to_animate = true;
              }
            }, 1600);
          }
        }
      }
    });

    l4.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Also uses slot 0, and shows usageText with the same slide batch.
        if (keeper_list[0] == 0) {
          keeper_list[0] = 1;
          if (free_to_animate) {
            free_to_animate = false;
            dtext.setText(MainActivity_2_GridView.context.getString(R.string.usageText));
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 8, 0, 0, 1500, l1);
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 4, 0, 0, 1500, l2);
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 2, 0, 0, 1500, l3);
            animate.transAnimations_LinearLayout_INVISIBLE(0, l1.getWidth() + l1.getWidth() / 1, 0, 0, 1500, l4);
            animate.transAnimations_LinearLayout_VISIBLE(l1.getWidth() * -1, 0, 0, 0, 1500, t2);
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
              public void run() {
                free_to_animate = true;
              }
            }, 1600);
          }
        }
      }
    });
  }
}
