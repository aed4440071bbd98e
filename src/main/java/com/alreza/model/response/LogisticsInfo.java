/*
 * Holds a delivery's tracking answer: carrier name and phone, a state code and the tracking steps,
 * each a LogisticsStep with its description and time.
 */
package com.alreza.model.response;

import com.alreza.model.bean.LogisticsStep;

import java.util.List;

/**
 * Tracking of a delivery (Address/ExpressTrack).
 */
public class LogisticsInfo {

    /** Carrier. */
    private String nm;
    /** Carrier phone. */
    private String tel;
    /** 2 in transit, 3 delivered, 4 failed. */
    private int st;
    /**
     * Tracking steps; stays null until setList runs, so callers of getList must allow for null.
     */
    private List<LogisticsStep> list;

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public List<LogisticsStep> getList() {
        return list;
    }

    public void setList(List<LogisticsStep> list) {
        this.list = list;
    }
}
