/*
 * Response model for a list of camp entries: result and message strings plus listdata, a list of
 * nested ListdataBean records that expose read-only getters. Only the list is reachable from
 * outside, because the outer result and message have no getters.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

public class CampListModel {
    private String result;
    private String message;
    private List<ListdataBean> listdata;

    public List<ListdataBean> getListdata() {
        return listdata;
    }

    /**
     * One entry: its ids, the study title, teacher and assistant names with their image strings,
     * integer status and shelf flags, and six long time fields.
     */
    public static class ListdataBean {
        private int id;
        private int outlineid;
        private String studytitle;
        private String teachname;
        private String teachimg;
        private String assistantname;
        private String assistantimg;
        private int status;
        private int isshelf;
        private long starttime;
        private long endtime;
        private long starttimeoutline;
        private long studytimea;
        private long studytimeb;
        /**
         * nowtime travels in each entry next to starttime and endtime, so all three can be
         * compared from a single record without reading the device clock.
         */
        private long nowtime;

        public int getId() {
            return id;
        }

        public int getOutlineid() {
            return outlineid;
        }

        public String getStudytitle() {
            return studytitle;
        }

        public String getTeachname() {
            return teachname;
        }

        public String getTeachimg() {
            return teachimg;
        }

        public String getAssistantname() {
            return assistantname;
        }

        public String getAssistantimg() {
            return assistantimg;
        }

        public int getStatus() {
            return status;
        }

        public int getIsshelf() {
            return isshelf;
        }

        public long getStarttime() {
            return starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public long getStarttimeoutline() {
            return starttimeoutline;
        }

        public long getStudytimea() {
            return studytimea;
        }

        public long getStudytimeb() {
            return studytimeb;
        }

        public long getNowtime() {
            return nowtime;
        }
    }
}
