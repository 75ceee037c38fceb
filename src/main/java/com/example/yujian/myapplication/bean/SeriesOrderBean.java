/*
 * Response model for a list of series orders; result and message have no getters, so only listdata
 * is readable, and each of its items is a nested ListdataBean.
 */
package com.example.yujian.myapplication.bean;

import java.io.Serializable;
import java.util.List;

public class SeriesOrderBean {
    private String result;
    private String message;
    private List<ListdataBean> listdata;

    public List<ListdataBean> getListdata() {
        return listdata;
    }

    /**
     * One order. It is Serializable, so an instance can go whole into an Intent or Bundle. Here
     * money and paymoney are floats, while SerieslessBean keeps its prices as strings.
     */
    public static class ListdataBean implements Serializable {
        private int id;
        private String expendid;
        private String lessname;
        private String lesscover;
        private String companyname;
        private float money;
        private float paymoney;
        private int expendState;
        private int expendType;
        /**
         * downTime and expendcomTime are longs whose unit this class does not fix.
         */
        private long downTime;
        private long expendcomTime;

        public int getId() {
            return id;
        }

        public String getExpendid() {
            return expendid;
        }

        public String getLessname() {
            return lessname;
        }

        public String getLesscover() {
            return lesscover;
        }

        public String getCompanyname() {
            return companyname;
        }

        public float getMoney() {
            return money;
        }

        public float getPaymoney() {
            return paymoney;
        }

        public int getExpendState() {
            return expendState;
        }

        public int getExpendType() {
            return expendType;
        }

        public long getDownTime() {
            return downTime;
        }

        public long getExpendcomTime() {
            return expendcomTime;
        }
    }
}
