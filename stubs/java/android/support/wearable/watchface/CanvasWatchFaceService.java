/*
 * Stand-in for CanvasWatchFaceService of the Wear OS watch-face library, which no registry here
 * serves. The watch's renderer, which hands onDraw a canvas, is not rebuilt: the host calls onDraw.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    public class Engine extends WatchFaceService.Engine {
        public void onDraw(Canvas canvas, Rect bounds) {
        }
    }
}
