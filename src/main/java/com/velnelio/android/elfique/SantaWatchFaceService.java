package com.velnelio.android.elfique;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.SurfaceHolder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DailyTotalResult;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class SantaWatchFaceService extends CanvasWatchFaceService {
    private static final String TAG = "SantaWatchFaceService";

    public static final int[] COMPLICATION_IDS = {
            SantaWatchFaceService.LEFT_DIAL_COMPLICATION,
            SantaWatchFaceService.RIGHT_DIAL_COMPLICATION};

    private static final int LEFT_DIAL_COMPLICATION = 0;
    private static final int RIGHT_DIAL_COMPLICATION = 1;
    private Paint mComplicationPaint;
    private int mComplicationsY;

    /**
     * Static, so it is shared by every engine of the service. It is replaced on each surface
     * change and recycled in onDestroy.
     */
    private static Bitmap[] mBackgroundBitmap;

    private int steps;
    private int batteryPct;

    final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // The raw "level" extra; 0 if it is absent.
            batteryPct = intent.getIntExtra("level", 0);
        }
    };
    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    @Override
    public void onDestroy() {
        // Destroys the engines, then recycles every shared bitmap, if a surface change loaded
        // them. Nothing may draw from mBackgroundBitmap after this.
        super.onDestroy();
        for (int i = 0; mBackgroundBitmap != null && i < mBackgroundBitmap.length; i++) {
            mBackgroundBitmap[i].recycle();
        }
    }

    private class Engine extends CanvasWatchFaceService.Engine implements DataApi.DataListener,
            GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
        private static final int COMPLICATION_TAP_BUFFER = 40;
        private static final float COMPLICATION_TEXT_SIZE = 38.0f;
        private static final int HYPERSPEED_HOUR_TO_MINUTE_SPEED_RATIO = 2;
        private static final String PARAM_DATA_THEME_COLOR = "/watch_face_config_theme_color";
        private static final String TAG_COLOR = "color";
        private static final String PARAM_DATA_THEME_2412 = "/watch_face_config_2412";
        private static final String TAG_2412 = "2412";
        private static final int HYPERSPEED_DURATION_MS = 800;
        private GoogleApiClient mGoogleApiClient;
        private SharedPreferences.Editor edit;
        private float mSecondDeg;
        private float mHrDeg;
        private float mMinDeg;
        private int mMinutes;
        private boolean mRegisteredTimeZoneReceiver = false;
        private int cpt = 0;
        private SimpleDateFormat sdfAA = new SimpleDateFormat("aa");
        private SimpleDateFormat sdf12Normal = new SimpleDateFormat("hh mm");
        private SimpleDateFormat sdf24Normal = new SimpleDateFormat("HH mm");
        private SimpleDateFormat sdf24HourHH = new SimpleDateFormat("HH");
        private SimpleDateFormat sdf24MinuteMM = new SimpleDateFormat("mm");
        private SimpleDateFormat sdf12HourHH = new SimpleDateFormat("hh");
        private SimpleDateFormat sdf12MinuteMM = new SimpleDateFormat("mm");
        private SimpleDateFormat sdfDate = new SimpleDateFormat(getResources().getString(R.string.DateMMDD));
        private boolean m2412 = true;
        private SimpleDateFormat dateFormatH;
        private long mTimeMotionStart = -1;
        private boolean mAmbient;
        private boolean mLowBitAmbient;
        private boolean mBurnInProtection;
        private boolean mMute;
        private Calendar mCalendar;
        private final Resources mResources = getResources();
        private Paint mFilterPaint = new Paint();
        private float mCenterX;
        private float mCenterY;
        private float mScale;
        private final Rect mCardBounds = new Rect();
        private int mWidth = -1;
        private int mHeight = -1;
        private Typeface tenwgarTypeFace;
        private Paint mPainTextMarauder = new Paint();
        private Paint mPainTextNormal = new Paint();
        private double SIZE_HOUR_ELFIQUE = 13;
        private double SIZE_HOUR_NORMAL = 3.5;
        public boolean openOrClose = true;
        public Bitmap mSecondHand;
        public Bitmap mHrHand;
        public boolean animation = false;
        public Random Number=new Random();
        public int randomRotation;
        public int NbimagesAnimation = 7;
        public boolean bIswear = true;
        private SharedPreferences settings;
        private boolean initialisationDone = false;
        private long mHyperSpeedStartTime = -1;
        private int mStepsTotal = 0;
        private boolean mStepsRequested;
        private GoogleApiClient mGoogleApiFitClient;
        private int[] mFigureInt;
        /**
         * LRU Cache for loaded bitmaps.
         */
        private LruCache<String, Bitmap> mMemoryCache;

        @Override
        public void onCreate(SurfaceHolder holder) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onCreate");
            }
            super.onCreate(holder);

            setWatchFaceStyle(new WatchFaceStyle.Builder(SantaWatchFaceService.this)
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setStatusBarGravity(0)
                    .setShowSystemUiTime(false)
                    .setAcceptsTapEvents(true)
                    .build());

            // Both clients register this Engine as a callback besides their anonymous ones, so
            // Engine.onConnected runs when either client connects. getTotalSteps does
            // nothing until the fit client itself is connected.
            mGoogleApiClient = new GoogleApiClient.Builder(SantaWatchFaceService.this)
                    .addApi(Wearable.API)
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.read"))
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override  // ConnectionCallbacks
                        public void onConnected(Bundle connectionHint) {
                            Log.i(TAG, "Connected!!!");
                            getTotalSteps();
                        }

                        @Override  // ConnectionCallbacks
                        public void onConnectionSuspended(int cause) {
                            if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                Log.i(TAG, "Connection lost.  Cause: Network Lost.");
                            } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                Log.i(TAG, "Connection lost.  Reason: Service Disconnected");
                            }
                        }
                    }).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mStepsRequested = false;

            mGoogleApiFitClient = new GoogleApiClient.Builder(SantaWatchFaceService.this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Fitness.HISTORY_API)

                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override  // ConnectionCallbacks
                        public void onConnected(Bundle connectionHint) {
                            Log.i(TAG, "Connected Fit !!!");
                            getTotalSteps();

                        }

                        @Override  // ConnectionCallbacks
                        public void onConnectionSuspended(int cause) {
                            if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                Log.i(TAG, "Connection Fit lost.  Cause: Network Lost.");
                            } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                Log.i(TAG, "Connection Fit lost.  Reason: Service Disconnected");
                            }
                        }
                    })
                    .useDefaultAccount()
                    .build();
            mGoogleApiClient.connect();
            mGoogleApiFitClient.connect();
            Wearable.DataApi.addListener(mGoogleApiClient, this);


            settings = PreferenceManager
                    .getDefaultSharedPreferences(getBaseContext());
            edit = settings.edit();
            // Value in 0..3.
            randomRotation = (new Random()).nextInt(4);
            init();
        }

        @Override
        public void onDestroy() {
            Wearable.DataApi.removeListener(mGoogleApiClient, this);
            Wearable.DataApi.removeListener(mGoogleApiClient, onDataChangedListener);
            mGoogleApiClient.disconnect();
            mGoogleApiFitClient.disconnect();
            super.onDestroy();
        }
        private void getTotalSteps() {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "getTotalSteps()");
            }
            // Only one readDailyTotal request runs at a time. The flag is cleared in the callback
            // whether the read succeeds or fails. This is called from both clients' onConnected
            // and from every time tick, so the total refreshes about once a minute.
            if (mGoogleApiFitClient != null && mGoogleApiFitClient.isConnected() &&!mStepsRequested) {
                mStepsRequested = true;
                PendingResult<DailyTotalResult> stepsResult =
                        Fitness.HistoryApi.readDailyTotal(mGoogleApiFitClient, DataType.TYPE_STEP_COUNT_DELTA);
                stepsResult.setResultCallback(new ResultCallback<DailyTotalResult>() {
                    @Override
                    public void onResult(@NonNull DailyTotalResult dailyTotalResult) {
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "mGoogleApiAndFitCallbacks.onResult(): " + dailyTotalResult);
                        }

                        // Cleared before the status check so a failed read still allows the next
                        // request.
                        mStepsRequested = false;
                        if (dailyTotalResult.getStatus().isSuccess()) {
                            DataSet totalSet = dailyTotalResult.getTotal();
                            List<DataPoint> dataPoints = totalSet.getDataPoints();
                            if (!dataPoints.isEmpty()) {
                                // Only the first data point of the daily total is read. An empty
                                // result leaves the previous total on screen.
                                mStepsTotal = dataPoints.get(0).getValue(Field.FIELD_STEPS).asInt();
                                Log.d(TAG, "steps updated: " + mStepsTotal);
                            }
                        } else {
                            Log.e(TAG, "onResult() failed! " + dailyTotalResult.getStatus().getStatusMessage());
                        }
                    }
                });
            }
        }
        private void init() {
            mCalendar = Calendar.getInstance();
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);
            Log.e("MAX memorie", "" + maxMemory);
            Log.e("width", "" + mWidth);
            tenwgarTypeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "mulan.ttf");
            mPainTextMarauder.setColor(Color.BLACK);
            mPainTextMarauder.setTypeface(tenwgarTypeFace);
            mPainTextMarauder.setTextAlign(Paint.Align.CENTER);
            mPainTextMarauder.setShadowLayer(1, 0, 0, Color.BLACK);
            mPainTextMarauder.setAntiAlias(true);
            mPainTextMarauder.setFilterBitmap(true);
            // This call replaces the shadow set above, so the radius is 5.
            mPainTextMarauder.setShadowLayer(5f, 0f, 0f, Color.BLACK);
            mPainTextNormal.setShadowLayer(5f, 0f, 0f, Color.BLACK);
            mPainTextNormal.setColor(Color.BLACK);
            mPainTextNormal.setTypeface(Typeface.create(tenwgarTypeFace, Typeface.BOLD));
            mPainTextNormal.setAntiAlias(true);
            mPainTextNormal.setFilterBitmap(true);

            mFilterPaint.setAntiAlias(true);
            mFilterPaint.setFilterBitmap(true);
            // Picks the combined time format from m2412, which starts true and is changed by
            // configuration data.
            if (m2412) {
                dateFormatH = sdf24Normal;
            } else
                dateFormatH = sdf12Normal;
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onTapCommand");
            }
            super.onTapCommand(tapType, x, y, eventTime);
            switch (tapType) {
                case WatchFaceService.TAP_TYPE_TAP:
                    if (mAmbient)
                        break;
                    // A tap flips between the time/date page and the steps/battery page, and each
                    // flip restarts the spin. Taps are ignored in ambient.
                    if (!openOrClose) {
                        openOrClose = true;
                        mHyperSpeedStartTime = System.currentTimeMillis();
                        mTimeMotionStart = System.currentTimeMillis();
                    } else {
                        openOrClose = false;
                        mHyperSpeedStartTime = System.currentTimeMillis();
                        mTimeMotionStart = System.currentTimeMillis();
                    }
                    break;
            }
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            Log.e(TAG, "onAmbientModeChanged, " + (inAmbientMode ? "ambient" : "ACTIVE"));
            super.onAmbientModeChanged(inAmbientMode);
            // Leaving ambient restarts the intro animation from frame 0 together with the spin.
            // Entering ambient sets the spin start to -1 so onDraw skips it.
            if (!inAmbientMode) {
                mHyperSpeedStartTime = System.currentTimeMillis();
                animation= true;
                cpt = 0;
                mTimeMotionStart = System.currentTimeMillis();
            } else {
                mHyperSpeedStartTime = -1;
            }

            // Redraws only on a real mode change.
            if (mAmbient != inAmbientMode) {
                mAmbient = inAmbientMode;
                invalidate();
            }
        }

        @Override
        public void onInterruptionFilterChanged(int interruptionFilter) {
            super.onInterruptionFilterChanged(interruptionFilter);
            boolean inMuteMode = (interruptionFilter == WatchFaceService.INTERRUPTION_FILTER_NONE);

            if (mMute != inMuteMode) {
                mMute = inMuteMode;
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            mWidth = width;
            mHeight = height;
            Log.e("SurfaceChanged", "1111111111111111");

            mCenterX = mWidth / 2.0f;
            mCenterY = mHeight / 2.0f;

            // Every image is scaled to the surface width. The first NbimagesAnimation entries are
            // animation frames. The faces, overlays and hands are read at NbimagesAnimation plus
            // 1, 3, 5, 7 and 9, so the resource array must hold at least NbimagesAnimation + 10
            // entries.
            mBackgroundBitmap = scaleBitmaps(R.array.backgroundIds,mWidth);
            mSecondHand = mBackgroundBitmap[NbimagesAnimation+7];
            mHrHand = mBackgroundBitmap[NbimagesAnimation+5];

            // Text sizes come in width tiers and scale the base sizes 13 and 3.5. For example, a
            // 400 px surface gives 13 × 7.7 = 100.1 and 3.5 × 7.7 = 26.95.
            SIZE_HOUR_ELFIQUE = 13;
            SIZE_HOUR_NORMAL = 3.5;
            if (mWidth >= 460) {
                SIZE_HOUR_ELFIQUE *= 8.5;
                SIZE_HOUR_NORMAL *= 8.5;
            } else if (mWidth >= 400) {
                SIZE_HOUR_ELFIQUE *= 7.7;
                SIZE_HOUR_NORMAL *= 7.7;
            } else if ( mWidth >= 360) {
                SIZE_HOUR_ELFIQUE *= 7.0;
                // The 360 px tier uses a smaller factor for the normal text than for the elfique
                // text.
                SIZE_HOUR_NORMAL *= 6.7;
            } else if ( mWidth >= 320) {
                SIZE_HOUR_ELFIQUE *= 5.9;
                SIZE_HOUR_NORMAL *= 5.9;
            } else if ( mWidth >= 280) {
                SIZE_HOUR_ELFIQUE *= 5.0;
                SIZE_HOUR_NORMAL *= 5.0;
            } else
            {
                SIZE_HOUR_ELFIQUE *= 4.4;
                SIZE_HOUR_NORMAL *= 4.4;
            }

            // The casts truncate, so the sizes become 100 and 26 in the 400 px example.
            mPainTextMarauder.setTextSize((int)SIZE_HOUR_ELFIQUE);
            mPainTextNormal.setTextSize((int)SIZE_HOUR_NORMAL);

        }

        private Bitmap[] loadBitmaps(int arrayId) {
            int[] bitmapIds = getIntArray(arrayId);
            Bitmap[] bitmaps = new Bitmap[bitmapIds.length];
            Drawable backgroundDrawable;
            for (int i = 0; i < bitmapIds.length; i++) {
                backgroundDrawable = mResources.getDrawable(bitmapIds[i]);
                bitmaps[i] = ((BitmapDrawable) backgroundDrawable).getBitmap();
            }
            return bitmaps;
        }
        private Bitmap[] scaleBitmaps(int arrayId,float nbwidth) {
            int[] bitmapIds = getIntArray(arrayId);
            Bitmap[] bitmaps = new Bitmap[bitmapIds.length];
            Drawable backgroundDrawable;
            float nbw;

            for (int i = 0; i < bitmaps.length; i++) {
                backgroundDrawable = mResources.getDrawable(bitmapIds[i]);
                bitmaps[i] = ((BitmapDrawable) backgroundDrawable).getBitmap();
                // Scale factor that makes the image height equal the surface width while keeping
                // its aspect. For example, a 320×320 source on a 400 px surface gives 1.25 and
                // becomes 400×400.
                nbw = nbwidth/ bitmaps[i].getHeight();
                bitmaps[i] = Bitmap.createScaledBitmap(bitmaps[i], (int) (bitmaps[i].getWidth() * nbw),
                        (int) (bitmaps[i].getHeight() * nbw), true);
            }
            return bitmaps;
        }

        private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
            int x = (int) (bitmap.getWidth() * scale);
            int y = (int) (bitmap.getHeight() * scale);
            // Returns the same instance when the size would not change, such as at scale 1.0,
            // avoiding a copy.
            return bitmap.getWidth() == x && bitmap.getHeight() == y ? bitmap :
                    Bitmap.createScaledBitmap(bitmap, x, y, true);
        }



        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            mCalendar.setTimeInMillis(System.currentTimeMillis());

            if (mAmbient)
            {
                bIswear = true;

                // In ambient, the face is tinted with the theme colour read from preferences on
                // every draw. The stored value is an index into R.array.colors and defaults to 0.
                canvas.drawBitmap(ToolsColor.changeImageColor(mBackgroundBitmap[NbimagesAnimation+3], Color.parseColor(getColor(settings.getInt(TAG_COLOR, 0)))), 0, 0, mFilterPaint);
                mPainTextMarauder.setColor(Color.BLACK);
                mPainTextNormal.setColor(Color.BLACK);

                if (m2412) {
                    canvas.drawText(dateFormatH.format(mCalendar.getTime()).toLowerCase(), mCenterX, mCenterY * 1.03f, mPainTextMarauder);
                } else {
                    canvas.drawText(dateFormatH.format(mCalendar.getTime()).toLowerCase(), mCenterX, mCenterY * 1.03f, mPainTextMarauder);
                    // Time text uses centre alignment, so centre + half its width is its right
                    // edge. The am/pm suffix is drawn with mPainTextNormal and starts at that
                    // edge.
                    canvas.drawText(sdfAA.format(mCalendar.getTime()).toLowerCase(), mCenterX + (mPainTextMarauder.measureText(dateFormatH.format(mCalendar.getTime()).toLowerCase())) / 2.0f, mCenterY, mPainTextNormal);
                }
            }
            else {
                mMinutes = mCalendar.getTime().getMinutes();
                mMinDeg = mMinutes * 6;
                // Includes milliseconds so the hand sweeps smoothly: 12.5 s gives 75 degrees.
                mSecondDeg = (mCalendar.getTime().getSeconds() + mCalendar.get(Calendar.MILLISECOND) / 1000f) * 6f;
                // 30 degrees per hour plus the minute fraction: 3:30 gives (3 + 0.5) × 30 = 105.
                // Afternoon hours exceed 360, which rotates to the same place, and the angle is
                // only reduced modulo 360 during the spin.
                mHrDeg = (mCalendar.getTime().getHours() + (mMinutes / 60f)) * 30f;

                // The spin lasts HYPERSPEED_DURATION_MS after the start time. hyperDeg grows from
                // 0 to 360 over that span; at 400 ms it is 180, so the seconds and hour angles
                // gain 180 degrees and the minute angle gains 2 × 180 = 360. After ambient the
                // start time is -1, so this check fails and no spin is added.
                if (System.currentTimeMillis() <= mHyperSpeedStartTime + HYPERSPEED_DURATION_MS) {
                    // If we are still in the hyperspeed transition, the hyperspeed angular magnitude can be
                    // proportional to the time elapsed.
                    long hyperDeg = (long) ((System.currentTimeMillis() - mHyperSpeedStartTime) / (float) HYPERSPEED_DURATION_MS * 360.0f);

                    mMinDeg = (mMinDeg + HYPERSPEED_HOUR_TO_MINUTE_SPEED_RATIO * hyperDeg) % 360;

                    mSecondDeg = (mSecondDeg + hyperDeg) % 360;

                    mHrDeg = (mHrDeg + hyperDeg) % 360;
                }
                drawAnimationLayer(canvas, mCenterX, mCenterY);

            }
            // Schedule a new drawing only if the interactive mode is on.
            if (isVisible() && !isInAmbientMode()) {
                invalidate();
            }

        }

        private void drawAnimationLayer(Canvas canvas, float centerX, float centerY) {
            if (mAmbient)
            {
                mTimeMotionStart = -1;
            }
            else
            {
                // -1 means the animation clock is not running. It is reset in ambient and started
                // on the first interactive frame.
                if (mTimeMotionStart < 0) {
                    mTimeMotionStart = System.currentTimeMillis();
                }
                // Intro animation: frame cpt is drawn once more than cpt × 20 ms have passed since
                // mTimeMotionStart, and cpt advances once more than cpt × 60 ms have passed. For
                // example, frame 3 advances after 180 ms. When cpt reaches NbimagesAnimation the
                // flag is cleared, and later frames draw the static face.
                if (animation) {
                    if (cpt < NbimagesAnimation) {
                        if (System.currentTimeMillis() > mTimeMotionStart + cpt * 20) {
                            canvas.drawBitmap(ToolsColor.changeImageColor(mBackgroundBitmap[cpt], Color.parseColor(getColor(settings.getInt(TAG_COLOR, 0)))), 0, 0, mFilterPaint);
                            if (m2412) {
                                canvas.drawText(dateFormatH.format(mCalendar.getTime()).toLowerCase(),mCenterX , centerY, mPainTextMarauder);
                            } else {
                                canvas.drawText(dateFormatH.format(mCalendar.getTime()).toLowerCase(), mCenterX, centerY, mPainTextMarauder);
                                canvas.drawText(sdfAA.format(mCalendar.getTime()).toLowerCase(), mCenterX + (mPainTextMarauder.measureText(dateFormatH.format(mCalendar.getTime()).toLowerCase())) / 2.0f, centerY, mPainTextNormal);
                            }
                        }
                        if (System.currentTimeMillis() > mTimeMotionStart + cpt * 60) {
                            canvas.drawBitmap(ToolsColor.changeImageColor(mBackgroundBitmap[cpt], Color.parseColor(getColor(settings.getInt(TAG_COLOR, 0)))), 0, 0, mFilterPaint);
                            if (m2412) {
                                canvas.drawText(dateFormatH.format(mCalendar.getTime()).toLowerCase(), mCenterX , centerY, mPainTextMarauder);
                            } else {
                                canvas.drawText(dateFormatH.format(mCalendar.getTime()).toLowerCase(), mCenterX, centerY, mPainTextMarauder);
                                canvas.drawText(sdfAA.format(mCalendar.getTime()).toLowerCase(), mCenterX + (mPainTextMarauder.measureText(dateFormatH.format(mCalendar.getTime()).toLowerCase())) / 2.0f, centerY, mPainTextNormal);
                            }
                            cpt++;
                        }
                    } else {
                        animation = false;
                    }
                } else {

                    canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation+3], 0, 0, mFilterPaint);

                    canvas.save();
                    canvas.drawBitmap(ToolsColor.changeImageColor(mBackgroundBitmap[NbimagesAnimation+1], Color.parseColor(getColor(settings.getInt(TAG_COLOR, 0)))), 0, 0, mFilterPaint);
                    canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation+9], 0, 0, mFilterPaint);

                    if(openOrClose) {
                        if (m2412) {
                            // Draw the hour text.
                            canvas.drawText(sdf24HourHH.format(mCalendar.getTime()).toLowerCase(), centerX*1.35f, centerY, mPainTextMarauder);
                            // Draw the minute text.
                            canvas.drawText(sdf24MinuteMM.format(mCalendar.getTime()).toLowerCase(), centerX*1.35f, centerY +mPainTextMarauder.getFontMetrics().descent- mPainTextMarauder.getFontMetrics().ascent, mPainTextMarauder);
                        } else {
                            // Draw the hour text.
                            canvas.drawText(sdf12HourHH.format(mCalendar.getTime()).toLowerCase(), centerX*1.35f, centerY, mPainTextMarauder);
                            // Draw the minute text.
                            canvas.drawText(sdf12MinuteMM.format(mCalendar.getTime()).toLowerCase(), centerX*1.35f, centerY +mPainTextMarauder.getFontMetrics().descent- mPainTextMarauder.getFontMetrics().ascent, mPainTextMarauder);
                            // Draw the AM/PM text.
                            canvas.drawText(sdfAA.format(mCalendar.getTime()).toLowerCase(), centerX*1.35f+((mPainTextMarauder.measureText(sdf12MinuteMM.format(mCalendar.getTime()).toLowerCase())) / 2.0f), centerY + mPainTextMarauder.getFontMetrics().descent- mPainTextMarauder.getFontMetrics().ascent, mPainTextNormal);
                        }
                        // Draw the date text.
                        canvas.drawText(sdfDate.format(mCalendar.getTime()), centerX - mPainTextNormal.measureText((sdfDate.format(mCalendar.getTime()))) / 2.0f, centerY / 2.0f, mPainTextNormal);
                    }
                    else
                    {
                        canvas.drawText(mStepsTotal+ " "+ getResources().getString(R.string.Steps), centerX*1.5f- mPainTextNormal.measureText((mStepsTotal+" "+ getResources().getString(R.string.Steps)))/2.0f, centerY*0.8f, mPainTextNormal);
                        // Distance is steps × 0.75 × R.string.MilesMeters, which must parse as a
                        // float or Float.valueOf throws. For example, 1000 steps with a factor of
                        // 1 gives 750. The cast truncates.
                        canvas.drawText((int)((mStepsTotal*0.75)*Float.valueOf(getString(R.string.MilesMeters)))+" "+ getResources().getString(R.string.Meters), centerX*1.5f- mPainTextNormal.measureText(((int)((mStepsTotal*0.75)*Float.valueOf(getString(R.string.MilesMeters)))+" "+ getResources().getString(R.string.Meters)))/2.0f, centerY*1.0f, mPainTextNormal);
                        // For example, 1000 steps × 0.033 = 33; the fraction is dropped.
                        canvas.drawText((int)(mStepsTotal*0.033)+" "+ getResources().getString(R.string.Kcal), centerX*1.5f- mPainTextNormal.measureText(((int)(mStepsTotal*0.033)+" "+ getResources().getString(R.string.Kcal)))/2.0f, centerY*1.2f, mPainTextNormal);
                        // batteryPct holds the raw "level" extra and stays 0 until the first
                        // battery broadcast arrives while visible.
                        canvas.drawText(batteryPct+" %", centerX - mPainTextNormal.measureText((batteryPct+" %")) / 2.0f, centerY / 2.0f, mPainTextNormal);

                    }
                    canvas.save();
                    // The second hand is turned by the seconds angle, so it makes one
                    // full turn per minute. restore() below undoes the rotation.
                    canvas.rotate(mSecondDeg, centerX, centerY);
                    canvas.drawBitmap(mSecondHand, centerX - mSecondHand.getWidth() / 2, centerY -mSecondHand.getHeight() / 2, mFilterPaint);

                    canvas.restore();
                }
            }
        }


        private void updateParamsForDataItem(DataItem dataItem) {

            DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();
            // Items with any other path change nothing but still trigger the redraw and preference
            // write below.
            switch (dataItem.getUri().getPath()) {

                case PARAM_DATA_THEME_COLOR:
                    if (dataMap.containsKey(TAG_COLOR)) {
                        int tc = dataMap.getInt(TAG_COLOR);
                        // The colour takes effect through preferences, since onDraw reads
                        // TAG_COLOR from settings on every frame.
                        edit.putInt(TAG_COLOR, tc);
                        mPainTextMarauder.setColor(Color.BLACK);
                        mPainTextNormal.setColor(Color.BLACK);
                    }
                    break;
                case PARAM_DATA_THEME_2412:
                    if (dataMap.containsKey(TAG_2412)) {
                        boolean tc = dataMap.getBoolean(TAG_2412);
                        edit.putBoolean(TAG_2412, tc);
                        m2412 = tc;
                        if(m2412)
                            dateFormatH = sdf24Normal;
                        else
                            dateFormatH = sdf12Normal;
                    }
                    break;
            }
            invalidate();
            // apply() updates the in-memory preferences at once, so the next draw sees the new
            // colour.
            edit.apply();
            edit.commit();

        }

        @Override
        public void onDataChanged(DataEventBuffer dataEvents) {
            for (DataEvent event : dataEvents) {
                if (event.getType() == DataEvent.TYPE_CHANGED) {
                    DataItem dataItem = event.getDataItem();
                    // Only items whose path is exactly "/count" are passed on from this listener.
                    if (dataItem.getUri().getPath().compareTo("/count") == 0) {
                        updateParamsForDataItem(dataItem);
                    }
                } else if (event.getType() == DataEvent.TYPE_DELETED) {
                }
            }

        }

        /**
         * i must be a valid index into R.array.colors, and the entry must be a colour string
         * Color.parseColor accepts.
         */
        public String getColor(int i) {
            String[] allColors = getResources()
                    .getStringArray(R.array.colors);
            return allColors[i];
        }


        /**
         * Returns an array of resource IDs from a typed array.
         */
        private int[] getIntArray(int resId) {
            // Collects the resource id of each typed-array entry; entries that are not resource
            // references give 0.
            TypedArray array = mResources.obtainTypedArray(resId);
            int[] rc = new int[array.length()];
            TypedValue value = new TypedValue();
            for (int i = 0; i < array.length(); i++) {
                array.getValue(i, value);
                rc[i] = value.resourceId;
            }
            array.recycle();
            return rc;
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
            mBurnInProtection = properties.getBoolean(PROPERTY_BURN_IN_PROTECTION, false);

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onPropertiesChanged: low-bit ambient = " + mLowBitAmbient + ", burn-in protection = " + mBurnInProtection);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            // Receivers are active only while visible. The time zone is re-read on showing because
            // it may have changed while hidden.
            if (visible) {
                registerReceiver();
                updateTimeZone();
                invalidate();
            } else {
                unregisterReceiver();
            }
        }

        private void registerReceiver() {
            // One flag covers both receivers because they are always registered and unregistered
            // together, which prevents double registration.
            if (mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            SantaWatchFaceService.this.registerReceiver(mTimeZoneReceiver, filter);

            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            SantaWatchFaceService.this.registerReceiver(mBatInfoReceiver,batteryFilter);

        }

        private void unregisterReceiver() {
            if (!mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = false;
            SantaWatchFaceService.this.unregisterReceiver(mTimeZoneReceiver);
            SantaWatchFaceService.this.unregisterReceiver(mBatInfoReceiver);

        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onTimeTick: ambient = " + mAmbient);
            }
            // Refreshes the step total once a minute, in ambient too.
            getTotalSteps();
            invalidate();
        }

        @Override
        public void onPeekCardPositionUpdate(Rect rect) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onPeekCardPositionUpdate: " + rect);
            }
            super.onPeekCardPositionUpdate(rect);
            // Redraws only when the card bounds actually change.
            if (!rect.equals(mCardBounds)) {
                mCardBounds.set(rect);
                invalidate();
            }
        }

        private final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateTimeZone();
                invalidate();
            }
        };

        private void updateTimeZone() {
            // The texts are formatted in each format's own time zone, not in mCalendar's.
            mCalendar.setTimeZone(TimeZone.getDefault());
            for (SimpleDateFormat format : new SimpleDateFormat[]{sdfAA, sdf12Normal, sdf24Normal,
                    sdf24HourHH, sdf24MinuteMM, sdf12HourHH, sdf12MinuteMM, sdfDate}) {
                format.setTimeZone(mCalendar.getTimeZone());
            }
        }


        //WEAR

        private final DataApi.DataListener onDataChangedListener =
                new DataApi.DataListener() {
                    @Override
                    public void onDataChanged(DataEventBuffer dataEvents) {
                        for (DataEvent dataEvent : dataEvents) {
                            if (dataEvent.getType() == DataEvent.TYPE_CHANGED) {
                                DataItem dataItem = dataEvent.getDataItem();
                                updateParamsForDataItem(dataItem);
                            }
                        }
                        // The buffer is released after the loop; its items must not be used
                        // afterwards.
                        dataEvents.release();

                        if (isVisible() && !isInAmbientMode()) {

                            invalidate();
                        }
                    }
                };
        private final ResultCallback<DataItemBuffer> onConnectedResultCallback =
                new ResultCallback<DataItemBuffer>() {
                    @Override
                    public void onResult(DataItemBuffer dataItems) {
                        for (DataItem dataItem : dataItems) {
                            updateParamsForDataItem(dataItem);
                        }
                        dataItems.release();

                        if (isVisible() && !isInAmbientMode()) {

                            invalidate();
                        }
                    }
                };

        @Override  // ConnectionCallbacks
        public void onConnected(@Nullable Bundle connectionHint) {
            // Adds the second listener, then loads every stored item so the saved configuration is
            // applied as soon as the connection is made.
            Wearable.DataApi.addListener(mGoogleApiClient, onDataChangedListener);
            Wearable.DataApi.getDataItems(mGoogleApiClient).setResultCallback(onConnectedResultCallback);
        }

        @Override  // ConnectionCallbacks
        public void onConnectionSuspended(int cause) {
        }

        @Override  // OnConnectionFailedListener
        public void onConnectionFailed(@NonNull ConnectionResult result) {
        }
}
}
