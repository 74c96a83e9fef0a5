/*
 * Keeps string settings as "#key#value" records in one MIDP record store, opening and closing the
 * store on every call. getParam scans every record for the key marker and returns the text that
 * follows it. setParam rewrites each matching record and falls back to adding a new record when
 * none matched. Store failures come back as null from getParam and as the exception message from
 * setParam.
 */
package com.dortavex.template;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ParamStore {

    private ParamStore() {
    }
    private static RecordStore m_record;
    private static String recordSetName = "loveSMS_11";

    /**
     * The default is "0" for Hscore, null for PN and "" for any other key. When several records
     * match, the last one wins; for example, the record "#CheckADD#Yes" gives "Yes" for CheckADD.
     */
    public static String getParam(String param) {
        String val = "";
        if (param.equalsIgnoreCase("Hscore")) {
            val = "0";
        }
        else if (param.equalsIgnoreCase("PN")) {
            val = null;
        }
        try {
            m_record = RecordStore.openRecordStore(recordSetName, true);
            // Record ids in a record store start at 1, so the loop runs from 1 to getNumRecords
            // inclusive.
            for (int i = 1; i <= m_record.getNumRecords(); i++) {

                String sKey = "#" + param + "#";
                byte[] line = m_record.getRecord(i);

                String record = new String(line);
                if (record.indexOf(sKey) >= 0) {
                    val = record.substring(record.indexOf(sKey) + sKey.length());
                }
            }
            m_record.closeRecordStore();
            return val;
        } catch (RecordStoreException rs) {
            return null;
        }
    }

    public static String setParam(String param, String val) {

        java.lang.System.out.println("Set param " + param + " val = " + val);
        String output = "";
        try {
            m_record = RecordStore.openRecordStore(recordSetName, true);
            for (int i = 1; i <= m_record.getNumRecords(); i++) {
                String sKey = "#" + param + "#";
                byte[] line = m_record.getRecord(i);
                String record = new String(line);

                if (record.indexOf(sKey) >= 0) {
                    output = "#" + param + "#" + val;
                    m_record.setRecord(i, output.getBytes(), 0,
                            output.getBytes().length);

                }
            }
            m_record.closeRecordStore();
            // No existing record was updated, so add a new one
            if (output == "") {
                return addParam(param, val);
            }
        } catch (RecordStoreException rs) {
            return rs.getMessage();
        }
        return "";
    }

    /**
     * Appends one new record and returns "" on success or the exception message on failure.
     */
    private static String addParam(String param, String val) {

        try {
            m_record = RecordStore.openRecordStore(recordSetName, true);
            String output = "#" + param + "#" + val;
            m_record.addRecord(output.getBytes(), 0, output.getBytes().length);
            m_record.closeRecordStore();
        } catch (RecordStoreException rs) {
            return rs.getMessage();
        }
        return "";
    }
}
