package com.miretra.d2walls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miretra.d2walls.activities.MainActivity_1_Start;
import com.miretra.d2walls.activities.MainActivity_2_GridView;
import com.miretra.d2walls.imageLoadingAndWallSetting.imageLoadingClass;
import com.miretra.d2walls.utilities.staticURLs;
import com.miretra.wexpromo.wexPromo_fromNotification_ONLINE;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.PromoServer;

/**
 * The system's part under Robolectric: starts the app, answers its permission request, runs the main
 * looper and its clock, starts the activities and services that the app starts, delivers activity
 * results, draws screens and taps views as a finger would.
 */
public class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    /** The activities on the back stack, the top last. */
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Started intents that no activity of the app takes, such as web pages. */
    public final Deque<Intent> outside = new ArrayDeque<>();
    /** Started intents whose activity hands a result back. */
    private final List<Intent> forResults = new ArrayList<>();
    private Activity finishing;
    /** Whether Deny ticks "don't ask again": Android then gives no rationale and asks no more. */
    public boolean neverAskAgain;

    /** The promo stand-in that the app reads while no test points it elsewhere. */
    private static HttpServer promo;

    public Host() {
        try {
            if (promo == null) promo = PromoServer.start(0, Paths.get("stubs/promo-server"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        wexPromo_fromNotification_ONLINE.pullDataUrl = PromoServer.dataUrl(promo);
        wexPromo_fromNotification_ONLINE.pullImgUrl = PromoServer.imgUrl(promo);
        // Frames come every 16 ms as the clock runs, as on a screen, and move animations on by as
        // much; else the endless splash blink never idles.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // A fresh process: the loader of the previous one is gone, and the public folder moved.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        imageLoadingClass.imageLoader = null;
        staticURLs.DIR_TO_save_IMAGES_PUBLIC = Environment.getExternalStorageDirectory() + File.separator + staticURLs.FOLDER_NAME;
        // The phone's web browser, as the package manager knows it; its pages still go to outside.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    /** Starts the launcher activity, answers its permission request, and with Allow waits for the grid. */
    public Host launch(boolean allow) {
        start();
        return answer(allow);
    }

    /** Starts the launcher activity, as a tap on the app's icon does. */
    public void start() {
        stack.add(Robolectric.buildActivity(MainActivity_1_Start.class).setup());
        run(100);
    }

    /** Answers the permission request, as the user does in the system's dialog. */
    public Host answer(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        outside.clear(); // the permission dialog, which this answers
        if (request != null) {
            if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
            else shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[0], !neverAskAgain);
            top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        }
        if (allow) until(() -> top() instanceof MainActivity_2_GridView);
        run(200);
        return this;
    }

    public Activity top() {
        return stack.getLast().get();
    }

    /** Runs the clock on by ms, in steps, while the app's background threads work. */
    public void run(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            startWhatWasStarted();
        }
    }

    /** Runs the clock on until done holds, for up to 20 s of the app's background work. */
    public boolean until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            run(48);
        }
        return true;
    }

    private void startWhatWasStarted() {
        Activity from = top();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ShadowActivity.IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
        if (forResult != null && intent != null && forResult.intent.filterEquals(intent)) {
            shadowOf(from).getNextStartedActivityForResult();
            forResults.add(intent);
        }
        if (intent != null && intent.getComponent() != null) {
            stack.getLast().pause().stop();
            ActivityController<? extends Activity> started = Robolectric.buildActivity(Host.<Activity>componentClass(intent), intent).setup();
            if (!started.get().isFinishing()) stack.add(started);
        } else if (intent != null) {
            outside.add(intent);
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(Host.<Service>componentClass(service), service).create().startCommand(0, 1).destroy();
        }
        while (stack.size() > 1 && top().isFinishing()) {
            // As on a device, a finished activity is destroyed a while later, not at once.
            if (finishing != top()) {
                finishing = top();
                break;
            }
            Activity done = stack.removeLast().destroy().get();
            ActivityController<? extends Activity> back = stack.getLast();
            if (!back.get().isFinishing()) {
                if (forResults.remove(done.getIntent())) {
                    shadowOf(back.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                back.restart().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> componentClass(Intent intent) {
        try {
            return (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The dialog on top, if one shows. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The view with that id name, in the dialog on top, else in the top screen. */
    public View view(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        View view = dialog() != null ? dialog().findViewById(id) : null;
        return view != null ? view : top().findViewById(id);
    }

    /**
     * One touch: "name" taps the view, "name:N" item N of a list, "name:long" a long press,
     * "name:next" and "name:prev" a fling from left to right and from right to left.
     */
    public void tap(String spec) {
        String[] parts = spec.split(":");
        View view = view(parts[0]);
        if (parts.length == 1) {
            view.performClick();
        } else if (parts[1].equals("long")) {
            touch(view, MotionEvent.ACTION_DOWN, 100, 100);
            run(1000);
            touch(view, MotionEvent.ACTION_UP, 100, 100);
        } else if (parts[1].equals("next") || parts[1].equals("prev")) {
            float from = parts[1].equals("next") ? 20 : 300, to = parts[1].equals("next") ? 300 : 20;
            touch(view, MotionEvent.ACTION_DOWN, from, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            touch(view, MotionEvent.ACTION_MOVE, (from + to) / 2, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            touch(view, MotionEvent.ACTION_UP, to, 100);
        } else {
            AdapterView<?> list = (AdapterView<?>) view;
            int position = Integer.parseInt(parts[1]);
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        }
        run(500);
    }

    private static long downTime;

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The colour at the middle of a bitmap: each wallpaper has its own. */
    public static int color(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The colour of the wallpaper with that resource id. */
    public int color(String id) {
        return color(BitmapFactory.decodeResource(app.getResources(), Integer.parseInt(id)));
    }

    /** The colour that an ImageView shows, or 0 while it shows nothing. */
    public static int color(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? color(((BitmapDrawable) view.getDrawable()).getBitmap()) : 0;
    }

    /** The wallpaper set for FLAG_SYSTEM or FLAG_LOCK, or null. */
    public Bitmap wallpaper(int which) {
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(which);
    }

    /** The texts of the toasts shown so far. */
    public static String toasts() {
        StringBuilder texts = new StringBuilder();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.append(((TextView) toast.getView()).getText()).append('\n');
        }
        return texts.toString();
    }

    private static Bitmap draw(View window) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves a PNG of the top screen, with the dialog on top drawn over it. */
    public void screenshot(File file) throws Exception {
        View screen = top().getWindow().getDecorView();
        Bitmap bitmap = draw(screen);
        if (dialog() != null) {
            View window = dialog().getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0x99000000);
            canvas.drawBitmap(draw(window), (screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f, null);
        }
        save(bitmap, file);
    }

    public static void save(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
