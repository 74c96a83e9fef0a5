/*
 * Stand-in for the ad SDK (smapps): only the members this MIDlet calls. No ad is ever shown.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Ad view of a menu canvas. serverUrl is the ad server that says whether ads are on for an app;
 * the system property smapps.serverUrl sets it, and this machine is the default.
 */
public class AdsView {

    public static String serverUrl = System.getProperty("smapps.serverUrl", "http://localhost:8080/");

    public static AdsView create(MIDlet midlet, int width, int height, Canvas canvas, AdsCallback callback,
            String flag) {
        return new AdsView();
    }

    public void setBackgroundColor(int color) {
    }

    public void setCanvas(Canvas canvas) {
    }

    public void paint(Graphics g, int x, int y) {
    }

    public void setFullScreen(boolean fullScreen) {
    }

    /**
     * There is no full-screen ad: false says at once that it is over.
     */
    public boolean paintFullScreen(Graphics g) {
        return false;
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void setSelection(boolean top, boolean bottom) {
    }
}
