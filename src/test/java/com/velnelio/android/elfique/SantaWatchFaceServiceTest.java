/*
 * Drives the watch face's engine under Robolectric the way the watch would, then checks what
 * onDraw paints. start creates the service and its engine, gives it a square surface, makes it
 * visible and idles the main looper, so that work posted there runs, such as the stubbed Play
 * services connection. The phone's data items and the step sensor are fed through the in-memory
 * DataApi and HistoryApi stubs, each feed followed by idle() so that posted callbacks reach the
 * face before the next draw. Each draw hands onDraw a fresh TextCanvas, whose recorded texts, text
 * sizes and pixels the assertions read.
 */
package com.velnelio.android.elfique;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SantaWatchFaceServiceTest {
    private SantaWatchFaceService service;
    /**
     * The engine of the latest start; every helper below acts on it, so start must run before any
     * of them.
     */
    private CanvasWatchFaceService.Engine engine;
    /**
     * Side of the square surface, in pixels, shared by draw and tap.
     */
    private int width;

    /** A canvas that keeps the texts drawn, in order, with their sizes, and when the draw began. */
    static class TextCanvas extends Canvas {
        final Bitmap bitmap;
        final List<String> texts = new ArrayList<>();
        final Map<String, Float> sizes = new HashMap<>();
        /**
         * Taken when the canvas is built, just before onDraw, so drewTime can accept the time at
         * either end of the draw.
         */
        final long drawnAt = System.currentTimeMillis();

        TextCanvas(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            // Keyed by text, so a text drawn twice keeps the size of its last draw.
            sizes.put(text, paint.getTextSize());
            super.drawText(text, x, y, paint);
        }

        /**
         * Whether the texts drawn one after another show the time in the pattern, even if a minute
         * turned during the draw.
         */
        boolean drewTime(String pattern) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // Joining with spaces lets a pattern such as "HH mm" match an hour and a minute drawn
            // as separate texts: "09" then "41" gives "09 41".
            String drawn = String.join(" ", texts);
            // Only the expected string is lowercased, so "hh mm aa" requires the face to draw am
            // or pm in lower case, as in "09 41 am". The second check covers a minute that turns
            // during the draw.
            return drawn.contains(format.format(drawnAt).toLowerCase())
                    || drawn.contains(format.format(System.currentTimeMillis()).toLowerCase());
        }
    }

    /** Starts the face as the watch does, and lets Play services connect. */
    private void start(int surfaceWidth) {
        width = surfaceWidth;
        service = Robolectric.setupService(SantaWatchFaceService.class);
        engine = service.onCreateEngine();
        // onCreate comes before onSurfaceChanged and visibility, in the order the watch calls
        // them.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, width);
        engine.onVisibilityChanged(true);
        // Runs the posted connection, so the face's onConnected work happens before the first
        // draw.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextCanvas draw() {
        // A new bitmap each frame keeps pixels of an earlier frame out of the checks.
        TextCanvas canvas = new TextCanvas(Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888));
        engine.onDraw(canvas, new Rect(0, 0, width, width));
        return canvas;
    }

    /** Draws frames while the intro animation runs, and answers the first frame after it. */
    private TextCanvas drawAfterIntro() throws InterruptedException {
        // Nine frames with 9 × 70 = 630 ms of sleep between them, so the frame returned comes
        // after the intro has ended.
        for (int i = 0; i < 9; i++) {
            Thread.sleep(70);
            draw();
        }
        return draw();
    }

    private int themeColor(int index) {
        return Color.parseColor(service.getResources().getStringArray(R.array.colors)[index]);
    }

    private void phonePuts(String path, String key, Object value) {
        DataMap dataMap = new DataMap();
        // Only Integer and Boolean values are expected; any other type fails the Boolean cast with
        // a ClassCastException.
        if (value instanceof Integer) {
            dataMap.putInt(key, (Integer) value);
        } else {
            dataMap.putBoolean(key, (Boolean) value);
        }
        // The phone's side: the item is stored, and the face's listener is reached only once
        // idle() runs the posted call.
        Wearable.DataApi.putDataMap(RuntimeEnvironment.getApplication(), path, dataMap);
        idle();
    }

    private void tap() {
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, width / 2, width / 2, 0);
    }

    @Test
    public void startDrawsTheTimePageIn24HourFormat() {
        start(400);
        TextCanvas canvas = draw();
        // With no setting from the phone, the face starts on the time page in 24-hour format, with
        // the date after the minute.
        assertTrue(canvas.drewTime("HH mm " + service.getString(R.string.DateMMDD)));
    }

    @Test
    public void surfaceWidthTiersSetTextSizesAndImagesFillTheWidth() {
        start(400);
        TextCanvas canvas = draw();
        // 400 px gives a 100 px hour, within 1 px, and an exactly 26 px date; the 360 px checks
        // below expect 91 and 23.
        assertEquals(100f, canvas.sizes.get(new SimpleDateFormat("HH").format(canvas.drawnAt)), 1f);
        assertEquals(26f, canvas.sizes.get(new SimpleDateFormat("MM/dd").format(canvas.drawnAt)), 0f);
        // The background, a 128 px image, reaches the far corner of the surface.
        assertEquals(0xFFE0E0E0, canvas.bitmap.getPixel(width - 1, width - 1));

        // The 360 px tier scales the normal text less than the large text.
        start(360);
        canvas = draw();
        assertEquals(91f, canvas.sizes.get(new SimpleDateFormat("HH").format(canvas.drawnAt)), 1f);
        assertEquals(23f, canvas.sizes.get(new SimpleDateFormat("MM/dd").format(canvas.drawnAt)), 0f);

        // The surface changes again at the same width: the sizes stay.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, width);
        canvas = draw();
        assertEquals(91f, canvas.sizes.get(new SimpleDateFormat("HH").format(canvas.drawnAt)), 1f);
        assertEquals(23f, canvas.sizes.get(new SimpleDateFormat("MM/dd").format(canvas.drawnAt)), 0f);
    }

    @Test
    public void introDrawsTintedFramesThenTheFace() throws InterruptedException {
        start(400);
        // Leaving ambient starts the intro; the 5 ms sleep keeps this draw near its start.
        engine.onAmbientModeChanged(false);
        Thread.sleep(5);
        TextCanvas canvas = draw();
        // The pixel at (200, 220), centre column and 55 % down, is painted in the first theme
        // colour during the intro.
        assertEquals(themeColor(0), canvas.bitmap.getPixel(width / 2, width * 55 / 100));
        assertTrue(canvas.drewTime("HH mm"));

        canvas = drawAfterIntro();
        // The date shows only once the intro is over.
        assertTrue(canvas.drewTime("MM/dd"));
    }

    @Test
    public void tapFlipsToTheActivityPageAndBackButNotInAmbient() throws InterruptedException {
        start(400);
        tap();
        // "0 %" appears on the activity page while no battery broadcast has arrived.
        assertTrue(draw().texts.contains("0 %"));
        tap();
        assertTrue(draw().drewTime("MM/dd"));

        engine.onAmbientModeChanged(true);
        // A tap in ambient is ignored, so after the intro the face is still on the time page.
        tap();
        engine.onAmbientModeChanged(false);
        TextCanvas canvas = drawAfterIntro();
        assertTrue(canvas.drewTime("MM/dd"));
        assertFalse(canvas.texts.contains("0 %"));
    }

    @Test
    public void ambientDrawsTheTintedBackgroundAndTheTime() {
        start(400);
        engine.onAmbientModeChanged(true);
        TextCanvas canvas = draw();
        assertEquals(themeColor(0), canvas.bitmap.getPixel(width - 1, width - 1));
        assertTrue(canvas.drewTime("HH mm"));
    }

    @Test
    public void themeColorFromThePhoneTintsTheFaceAndIsKept() {
        start(400);
        phonePuts("/watch_face_config_theme_color", "color", 3);
        // The index arrives on the watch stored in the default shared preferences under "color".
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(service).getInt("color", 0));
        engine.onAmbientModeChanged(true);
        assertEquals(themeColor(3), draw().bitmap.getPixel(width - 1, width - 1));

        // Once the face is destroyed, the phone's items no longer reach it.
        engine.onDestroy();
        // After onDestroy the face no longer listens, so the stored index stays 3.
        phonePuts("/watch_face_config_theme_color", "color", 1);
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(service).getInt("color", 0));
    }

    @Test
    public void hourFormatFromThePhoneAppliesOnConnectAndOnlyFromItsPath() {
        // Put before start, so the 12-hour setting is picked up as the face connects, not through
        // a change event.
        phonePuts("/watch_face_config_2412", "2412", false);
        start(400);
        TextCanvas canvas = draw();
        assertTrue(canvas.drewTime("hh mm aa"));

        // The same keys at another path change nothing: the format stays 12-hour and no colour is
        // stored.
        phonePuts("/watch_face_config", "2412", true);
        phonePuts("/watch_face_config", "color", 2);
        assertTrue(draw().drewTime("hh mm aa"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(service).contains("color"));

        phonePuts("/watch_face_config_2412", "2412", true);
        canvas = draw();
        // In 24-hour format the date follows the time again.
        assertTrue(canvas.drewTime("HH mm MM/dd"));
    }

    @Test
    public void todaysStepsShowOnTheActivityPageAndEachTickRereadsThem() {
        // The expected figures fit 0.75 m and 0.033 kcal per step, rounded down: 1000 steps give
        // 750 m and 33 kcal, 1500 give 1125 m and 49.5, shown as 49.
        Fitness.HistoryApi.addStepDelta(RuntimeEnvironment.getApplication(), System.currentTimeMillis(), 1000);
        start(400);
        tap();
        TextCanvas canvas = draw();
        assertTrue(canvas.texts.contains("1000 steps"));
        assertTrue(canvas.texts.contains("750 m"));
        assertTrue(canvas.texts.contains("33 kcal"));

        Fitness.HistoryApi.addStepDelta(RuntimeEnvironment.getApplication(), System.currentTimeMillis(), 500);
        // A tick reads the daily total again; idle() delivers the posted result before the draw.
        engine.onTimeTick();
        idle();
        canvas = draw();
        assertTrue(canvas.texts.contains("1500 steps"));
        assertTrue(canvas.texts.contains("1125 m"));
        assertTrue(canvas.texts.contains("49 kcal"));
    }

    @Test
    public void broadcastsAreReceivedOnlyWhileVisible() {
        // The default zone is restored in finally, so later tests keep the usual zone.
        TimeZone zone = TimeZone.getDefault();
        try {
            start(400);
            tap();
            service.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 64));
            idle();
            assertTrue(draw().texts.contains("64 %"));

            engine.onVisibilityChanged(false);
            // Sent while hidden, so the level 30 never arrives and 64 stays.
            service.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30));
            idle();
            engine.onVisibilityChanged(true);
            assertTrue(draw().texts.contains("64 %"));

            // The time zone changes 5 h 30 min away: the next time page shows that zone's hour.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
            service.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            idle();
            // The face is still on the activity page from the first tap; this tap brings back the
            // time page.
            tap();
            assertTrue(draw().drewTime("HH mm"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void destroyRecyclesTheImages() throws ReflectiveOperationException {
        // As in a new process, the service is destroyed before any surface was set.
        Field images = SantaWatchFaceService.class.getDeclaredField("mBackgroundBitmap");
        images.setAccessible(true);
        // A null receiver is allowed because the field is static; the destroy that follows must
        // not throw.
        images.set(null, null);
        Robolectric.buildService(SantaWatchFaceService.class).create().destroy();

        start(400);
        service.onDestroy();
        // After onDestroy the images are recycled, so the next draw fails on a recycled bitmap.
        RuntimeException e = assertThrows(RuntimeException.class, this::draw);
        assertTrue(e.getMessage().contains("recycled bitmap"));
    }
}
