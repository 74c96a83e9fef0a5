/*
 * Sends a POST to the given URL carrying the configured app id and a fixed "get" request code,
 * then returns the value of one response header as the ads flag. A shared instance is created
 * lazily, but the fetch itself is static and keeps no state between calls.
 */
package com.dortavex.template;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.AppConfig;

public final class AdsClient {

    private static AdsClient instance;

    public static AdsClient getInstance() {
        if (instance == null) {
            instance = new AdsClient();
        }
        return instance;
    }

    // Posts the app id and returns the ads-enabled flag from the response header
    public static String fetchAdFlag(String serverUrl) throws IOException {

        HttpConnection con = null;
        InputStream is = null;
        OutputStream os = null;
        String isAllowed = null;
        try {

            con = (HttpConnection) Connector.open(serverUrl);
            con.setRequestMethod(HttpConnection.POST);

            con.setRequestProperty("smAppId", AppConfig.smId);
            con.setRequestProperty("RequestCode", "get");

            os = con.openOutputStream();

            // The response body is read to its end one byte at a time, each byte cast straight to
            // a char, before the header is looked up.
            StringBuffer strBuff = new StringBuffer();
            is = con.openDataInputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                strBuff.append((char) ch);
            }
            isAllowed = con.getHeaderField("VservAppAdsEnabled");
        } finally {

            // Streams are closed before the connection, even when the request throws. The result
            // is null when the header is absent from the response.
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            if (con != null) {
                con.close();
            }
        }
        return isAllowed;
    }
}
