package com.miretra.d2walls.utilities;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Helpers that start slide and fade animations on a view and optionally change its visibility when
 * they end.
 */
public class Animations{

  /**
   * Holds only the most recent slide; each call replaces the reference.
   */
  TranslateAnimation translateAnimation;
  /* Animations => we use translateAnimation to move our objects around the screen.
  */
  public void transAnimations_LinearLayout_VISIBLE( int x, int xx, int y, int yy, final int time, final LinearLayout b) {
    /* transAnimations_LinearLayout_VISIBLE => will slide the LinearLayout onto visible screen.
    * int x => is initial x coordinate
    * int xx => will be final x coordinate
    * int y => initial y coordinate
    * int yy => final y coordinate
    * int time => time of the animation in miliseconds
    * LinearLayout b => View object that we want to move.
    */
    translateAnimation = new TranslateAnimation(x, xx, y, yy);
    // Coordinates are pixel offsets from the view's laid-out position, so (0 → 0) means the view
    // ends where layout put it.
    translateAnimation.setDuration(time);
    b.setAnimation(translateAnimation);
    b.startAnimation(translateAnimation);
    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
       @Override           
        public void onAnimationStart(Animation animation) {
       }
       @Override
        public void onAnimationRepeat(Animation animation) {
       }

       @Override
        public void onAnimationEnd(Animation animation) {
          // Visibility changes only when the slide ends, so during the move the layout keeps
          // whatever visibility it had before.
          b.setVisibility(View.VISIBLE);
       }
   });
 }

  public void transAnimations_LinearLayout_INVISIBLE( int x, int xx, int y, int yy, final int time, final LinearLayout b){
    /* transAnimations_LinearLayout_INVISIBLE => will slide the LinearLayout off the visible screen.
    * int x => is initial x coordinate
    * int xx => will be final x coordinate
    * int y => initial y coordinate
    * int yy => final y coordinate
    * int time => time of the animation in miliseconds
    * LinearLayout b => View object that we want to move.
    */
    translateAnimation = new TranslateAnimation(x, xx, y, yy);
    translateAnimation.setDuration(time);
    b.setAnimation(translateAnimation);
    b.startAnimation(translateAnimation);
    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
       @Override           
        public void onAnimationStart(Animation animation) {
       }
       @Override
        public void onAnimationRepeat(Animation animation) {
       }

       @Override
        public void onAnimationEnd(Animation animation) {
          // INVISIBLE still keeps the layout's space, so neighbouring views do not shift when the
          // panel disappears.
          b.setVisibility(View.INVISIBLE);
       }
   });
 }

  /**
   * Shared by all fade methods; starting one drops the reference to the previous fade.
   */
  private  AlphaAnimation alphaAnimation;
  /**
   * blinkAnimationFT and blinkAnimationTF call each other from onAnimationEnd with from and to
   * swapped. The view therefore fades back and forth, and nothing here ends the loop.
   */
  public void blinkAnimationFT(final float from, final float to, final int time, final View b) {
  alphaAnimation = new AlphaAnimation(from, to);
  alphaAnimation.setDuration(time);
  b.setAnimation(alphaAnimation);
  b.startAnimation(alphaAnimation);
  alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
     @Override           
      public void onAnimationStart(Animation animation) {
     }
     @Override
      public void onAnimationRepeat(Animation animation) {
     }

     @Override
      public void onAnimationEnd(Animation animation) {
        blinkAnimationTF(to, from, time, b);
     }
 });
}

  public void blinkAnimationTF(final float from, final float to, final int time, final View b) {
  alphaAnimation = new AlphaAnimation(from, to);
  alphaAnimation.setDuration(time);
  b.setAnimation(alphaAnimation);
  b.startAnimation(alphaAnimation);
  alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
     @Override           
      public void onAnimationStart(Animation animation) {
     }
     @Override
      public void onAnimationRepeat(Animation animation) {
     }

     @Override
      public void onAnimationEnd(Animation animation) {
        blinkAnimationFT(to, from, time, b);
     }
 });
}

/**
 * The int values widen to float, so only whole alpha values such as 0 or 1 can be given. Without a
 * listener or fill-after, the view returns to its own alpha when the fade ends.
 */
public void alphaAnimation(int from, int to, int time, View b){
    alphaAnimation = new AlphaAnimation(from, to);
    alphaAnimation.setDuration(time);
    b.setAnimation(alphaAnimation);
    b.startAnimation(alphaAnimation);
}
}
