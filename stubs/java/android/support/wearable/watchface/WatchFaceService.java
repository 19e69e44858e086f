/*
 * Stand-in for WatchFaceService of the Wear OS watch-face library, which no registry here serves.
 * The watch (its Wear OS) is the host that calls the engine; it is not rebuilt. This keeps only the
 * constants and engine callbacks that the watch face uses, and the visibility and ambient state that
 * the host hands the engine.
 */
package android.support.wearable.watchface;

import android.app.NotificationManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;

public abstract class WatchFaceService extends WallpaperService {
    public static final int TAP_TYPE_TAP = 2;
    public static final int INTERRUPTION_FILTER_NONE = NotificationManager.INTERRUPTION_FILTER_NONE;
    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
    public static final String PROPERTY_BURN_IN_PROTECTION = "burn_in_protection";

    public class Engine extends WallpaperService.Engine {
        private boolean mVisible;
        private boolean mInAmbientMode;

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            mVisible = visible;
        }

        @Override
        public boolean isVisible() {
            return mVisible;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            mInAmbientMode = inAmbientMode;
        }

        public boolean isInAmbientMode() {
            return mInAmbientMode;
        }

        /** The watch's system UI applies the style; it is not rebuilt. */
        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
        }

        /** Asks the watch's renderer for a frame; the renderer is not rebuilt. */
        public void invalidate() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void onInterruptionFilterChanged(int interruptionFilter) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onPeekCardPositionUpdate(Rect rect) {
        }
    }
}
