/*
 * Stand-in for the ad SDK (smapps): only the members this MIDlet calls. No ad is ever shown.
 */
package smapps;

/**
 * What an ad view calls back on its canvas.
 */
public interface AdsCallback {

    void finishTransition();

    void refresh();
}
