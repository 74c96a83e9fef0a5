package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

import smapps.OverlayListener;

/**
 * The game's clock: each tick repaints the game canvas, which moves the car, the beavers and the
 * background, and tells the overlay's listener that the tick passed.
 */
final class FrameTask extends TimerTask {

    private Canvas canvas;
    private OverlayListener listener;

    public FrameTask(Canvas canvas, OverlayListener listener) {
        this.canvas = canvas;
        this.listener = listener;
    }

    public final void run() {
        canvas.repaint();
        listener.onIdle();
    }
}
