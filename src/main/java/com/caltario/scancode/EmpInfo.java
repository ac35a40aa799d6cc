/*
 * Holds nine string fields, each with a getter and setter that store and return the value
 * unchanged. Nothing here validates, converts or links the fields, and each one stays null until
 * its own setter is called.
 */
package com.caltario.scancode;

/**
 * One child's vaccination record as read from a scanned code.
 */
public class EmpInfo {

    /**
     * No setter reads or changes any other field, so a record filled only in part keeps null in
     * every field not yet set, and callers must allow for that when reading it.
     */
    private String name;
    private String sex;
    private String idc;
    private String brd;
    private String fname;
    private String ftel;
    private String mname;
    private String mtel;
    private String rmk;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdc() {
        return idc;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public String getBrd() {
        return brd;
    }

    public void setBrd(String brd) {
        this.brd = brd;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFtel() {
        return ftel;
    }

    public void setFtel(String ftel) {
        this.ftel = ftel;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getMtel() {
        return mtel;
    }

    public void setMtel(String mtel) {
        this.mtel = mtel;
    }

    public String getRmk() {
        return rmk;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }
}
