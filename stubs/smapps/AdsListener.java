/*
 * Stand-in for the ad SDK (smapps): only the members this MIDlet calls. No ad is ever shown.
 */
package smapps;

/**
 * What the SDK calls back on the MIDlet.
 */
public interface AdsListener {

    void startMainApp();

    void ExisMainApp();

    void advertisementsCallBack(int status);
}
