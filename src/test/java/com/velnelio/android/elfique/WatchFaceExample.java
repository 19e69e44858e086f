/*
 * Writes sample frames of the watch face as PNG files, with its inputs taken from system
 * properties. It starts the service and engine in the same order the watch does, then feeds the
 * phone's theme and hour settings, a step count and a sticky battery broadcast, and idles the main
 * looper so that the connection and the posted updates reach the face. It then draws frames with
 * sleeps between them to step through the intro, and writes the intro, time, activity and ambient
 * frames.
 */
package com.velnelio.android.elfique;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the watch's and the phone's part for the watch face and writes what it draws
 * to target/face-*.png. Run with mvn test -Dtest=WatchFaceExample and -Dwidth, -Dcolor,
 * -Dhour24, -Dsteps, -Dbattery.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceExample {

    @Test
    public void drawTheFace() throws Exception {
        int width = Integer.getInteger("width", 400);
        int color = Integer.getInteger("color", 0);
        // Any value other than "true", in any letter case, gives the 12-hour format.
        boolean hour24 = Boolean.parseBoolean(System.getProperty("hour24", "true"));
        int steps = Integer.getInteger("steps", 1000);
        int battery = Integer.getInteger("battery", 80);

        SantaWatchFaceService service = Robolectric.setupService(SantaWatchFaceService.class);
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, width);
        engine.onVisibilityChanged(true);
        engine.onAmbientModeChanged(false);

        // The phone's settings, the step sensor and the battery.
        DataMap theme = new DataMap();
        theme.putInt("color", color);
        Wearable.DataApi.putDataMap(service, "/watch_face_config_theme_color", theme);
        DataMap format = new DataMap();
        format.putBoolean("2412", hour24);
        Wearable.DataApi.putDataMap(service, "/watch_face_config_2412", format);
        Fitness.HistoryApi.addStepDelta(service, System.currentTimeMillis(), steps);
        // Sticky, so the level is also delivered to a receiver that registers after it was sent.
        service.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", battery));
        System.out.println("fed: width " + width + ", color " + color + ", hour24 " + hour24
                + ", steps " + steps + ", battery " + battery);
        // Play services connects, and the face reads the settings and the steps.
        shadowOf(Looper.getMainLooper()).idle();

        // Drawn 30 ms into the intro.
        draw(engine, width, 30, "face-intro.png");
        // Eight unsaved frames, 480 ms in all, plus the 1000 ms sleep below, carry the face past
        // the intro.
        for (int i = 0; i < 8; i++) {
            draw(engine, width, 60, null);
        }
        draw(engine, width, 1000, "face-time.png");
        // A tap at the centre flips from the time page to the activity page.
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, width / 2, width / 2, 0);
        draw(engine, width, 1000, "face-activity.png");
        engine.onAmbientModeChanged(true);
        draw(engine, width, 0, "face-ambient.png");
    }

    /** Lets millis pass, then draws a frame and writes it to target/name. */
    private void draw(CanvasWatchFaceService.Engine engine, int width, long millis, String name)
            throws Exception {
        Thread.sleep(millis);
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(bitmap), new Rect(0, 0, width, width));
        if (name != null) {
            // The target folder must already exist, or FileOutputStream throws
            // FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream("target/" + name)) {
                // PNG is lossless, so the quality of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote target/" + name);
        }
    }
}
