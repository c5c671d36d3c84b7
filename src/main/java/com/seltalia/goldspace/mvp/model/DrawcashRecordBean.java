/*
 * A list of withdrawal records, each with a cash amount, a time text and a status text.
 */
package com.seltalia.goldspace.mvp.model;

import java.util.List;

public class DrawcashRecordBean {
    public List<Record> list;

    public static class Record {
        public double cash;
        public String time;
        public String status;
    }
}
