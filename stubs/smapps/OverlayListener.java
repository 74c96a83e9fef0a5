/*
 * Stand-in for the ad SDK (smapps): only the members this MIDlet calls. No ad is ever shown.
 */
package smapps;

/**
 * What an overlay calls back on its canvas.
 */
public interface OverlayListener {

    void onIdle();

    void requestRedraw();
}
