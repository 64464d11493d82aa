/*
 * Stores one sampling-detail record in the local SQLite database through the Afinal annotations.
 * It has an integer primary key and three fields pointing to a parent sample by integer, sample
 * number and uuid. The rest is text for temperature, collection date, address, coordinates and
 * media file paths. The accessors store values as given, and nothing keeps the three parent fields
 * consistent.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "sample_info_table")
public class SampleInfoModel implements Serializable {

    /**
     * 样品采样详情id主键
     */
    @Id(column = "id")
    private int id;
    /**
     * father sample id
     */
    private String psampleNo;
    /**
     * An int, so it reads 0 until set. It has the same type as SampleHistoryModel's id, but
     * nothing in this class checks that a matching row exists.
     */
    private int pid;


    /**
     * Fixed at 1L so that compatible changes, such as adding a field, keep older serialized
     * objects readable.
     */
    private static final long serialVersionUID = 1L;
    private String sinfoTemper;
    private String sinfoGetDate;
    private String sinfoAddr;
    private String sinfoLongitude;
    private String sinfoLatitude;
    /**
     * Only path strings are kept; the class never opens, checks or deletes the files they name.
     */
    private String sinfoPicPath;
    private String sinfoVideoPath;
    /**
     * Stored independently of pid and psampleNo, so a caller relinking a record must update all
     * three together.
     */
    private String puuid;

    /**
     * Static accessor for the fixed serialVersionUID; it always returns 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPsampleNo() {
        return psampleNo;
    }

    public void setPsampleNo(String psampleNo) {
        this.psampleNo = psampleNo;
    }

    public String getPuuid() {
        return puuid;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public String getSinfoTemper() {
        return sinfoTemper;
    }

    public void setSinfoTemper(String sinfoTemper) {
        this.sinfoTemper = sinfoTemper;
    }

    public String getSinfoGetDate() {
        return sinfoGetDate;
    }

    public void setSinfoGetDate(String sinfoGetDate) {
        this.sinfoGetDate = sinfoGetDate;
    }

    public String getSinfoAddr() {
        return sinfoAddr;
    }

    public void setSinfoAddr(String sinfoAddr) {
        this.sinfoAddr = sinfoAddr;
    }

    public String getSinfoLongitude() {
        return sinfoLongitude;
    }

    public void setSinfoLongitude(String sinfoLongitude) {
        this.sinfoLongitude = sinfoLongitude;
    }

    public String getSinfoLatitude() {
        return sinfoLatitude;
    }

    public void setSinfoLatitude(String sinfoLatitude) {
        this.sinfoLatitude = sinfoLatitude;
    }

    public String getSinfoPicPath() {
        return sinfoPicPath;
    }

    public void setSinfoPicPath(String sinfoPicPath) {
        this.sinfoPicPath = sinfoPicPath;
    }

    public String getSinfoVideoPath() {
        return sinfoVideoPath;
    }

    public void setSinfoVideoPath(String sinfoVideoPath) {
        this.sinfoVideoPath = sinfoVideoPath;
    }


}
