/*
 * Stand-in for the ad SDK (smapps): only the members this MIDlet calls. No ad is ever shown.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Ad overlay of a game canvas.
 */
public class Overlay {

    public static Overlay create(MIDlet midlet, int width, int height, Canvas canvas, OverlayListener listener,
            String flag) {
        return new Overlay();
    }

    public void setColor(int color) {
    }

    public void update(Canvas canvas) {
    }

    public void paint(Graphics g, int x, int y) {
    }

    public void setPrimaryState(boolean state) {
    }

    public void setSecondaryState(boolean state) {
    }

    public void handleKey(int keyCode) {
    }

    public void handlePointer(int x, int y) {
    }

    public void setSelection(boolean primary, boolean secondary) {
    }
}
