/*
 * Stores one sampling record in the local SQLite database through the Afinal ORM annotations. An
 * integer primary key, a uuid and a sample number sit alongside id/name pairs for department,
 * tache, object, product and issue, plus the sampling user, location and address. Every value
 * except id and count is text. Only sampleResponseMan has a non-null starting value. The accessors
 * store values without checks, so callers keep each id/name pair consistent.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "sample_history_table")
public class SampleHistoryModel implements Serializable {

    @Id(column = "id")
    private int id;
    /**
     * A primitive int, so it reads 0 rather than null when never set.
     */
    private int count;
    /**
     * The uuid is an independent text identifier, kept apart from both id and sampleNo; nothing
     * here generates or checks it.
     */
    private String uuid;




    /**
     * The creation date is kept as text, so ordering records by it works only when every value
     * uses the same format.
     */
    private String sampleCreateDate;

    /**
     * Each id field and its matching name are set independently, so updating one without the other
     * leaves them mismatched.
     */
    private String sampleDeptId;
    private String sampleDeptName;
    private String sampleTacheId;
    private String sampleTacheName;
    private String sampleObjId;
    private String sampleObjName;
    private String sampleProductId;
    private String sampleProductName;

    private String sampleIssueId;
    private String sampleIssueName;

    private String sampleUserName;
    private String sampleUserId;
    /**
     * Latitude and longitude are strings, so no range check or numeric parsing happens here;
     * callers convert them before any distance math.
     */
    private String sampleLatitude;
    private String sampleLongitude;
    /**
     * The address is free text stored separately from the coordinates, and nothing keeps the two
     * in agreement.
     */
    private String sampleAddr;
    /**
     * The sample number is text, so leading zeros and letters survive unchanged.
     */
    private String sampleNo;
    //样品应答人
    private String sampleResponseMan = "";

    /**
     * Returns an empty string on a fresh object, because the field is initialized to "", unlike
     * every other String field here, which returns null until set.
     */
    public String getSampleResponseMan() {
        return sampleResponseMan;
    }

    public void setSampleResponseMan(String sampleResponseMan) {
        this.sampleResponseMan = sampleResponseMan;
    }

    public String getSampleNo() {
        return sampleNo;
    }

    public void setSampleNo(String sampleNo) {
        this.sampleNo = sampleNo;
    }

    public String getSampleAddr() {
        return sampleAddr;
    }

    public void setSampleAddr(String sampleAddr) {
        this.sampleAddr = sampleAddr;
    }

    public String getSampleLongitude() {
        return sampleLongitude;
    }

    public void setSampleLongitude(String sampleLongitude) {
        this.sampleLongitude = sampleLongitude;
    }

    public String getSampleLatitude() {
        return sampleLatitude;
    }

    public void setSampleLatitude(String sampleLatitude) {
        this.sampleLatitude = sampleLatitude;
    }

    public String getSampleUserId() {
        return sampleUserId;
    }

    public void setSampleUserId(String sampleUserId) {
        this.sampleUserId = sampleUserId;
    }

    public String getSampleUserName() {
        return sampleUserName;
    }

    public void setSampleUserName(String sampleUserName) {
        this.sampleUserName = sampleUserName;
    }

    public String getSampleIssueName() {
        return sampleIssueName;
    }

    public void setSampleIssueName(String sampleIssueName) {
        this.sampleIssueName = sampleIssueName;
    }

    public String getSampleIssueId() {
        return sampleIssueId;
    }

    public void setSampleIssueId(String sampleIssueId) {
        this.sampleIssueId = sampleIssueId;
    }

    /**
     * Returns the primitive value; 0 can mean either never set or a real zero.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns 0 on a new object until it is set or assigned.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSampleProductName() {
        return sampleProductName;
    }

    public void setSampleProductName(String sampleProductName) {
        this.sampleProductName = sampleProductName;
    }

    public String getSampleProductId() {
        return sampleProductId;
    }

    public void setSampleProductId(String sampleProductId) {
        this.sampleProductId = sampleProductId;
    }

    public String getSampleObjName() {
        return sampleObjName;
    }

    public void setSampleObjName(String sampleObjName) {
        this.sampleObjName = sampleObjName;
    }

    public String getSampleObjId() {
        return sampleObjId;
    }

    public void setSampleObjId(String sampleObjId) {
        this.sampleObjId = sampleObjId;
    }

    public String getSampleTacheName() {
        return sampleTacheName;
    }

    public void setSampleTacheName(String sampleTacheName) {
        this.sampleTacheName = sampleTacheName;
    }

    public String getSampleTacheId() {
        return sampleTacheId;
    }

    public void setSampleTacheId(String sampleTacheId) {
        this.sampleTacheId = sampleTacheId;
    }

    public String getSampleDeptName() {
        return sampleDeptName;
    }

    public void setSampleDeptName(String sampleDeptName) {
        this.sampleDeptName = sampleDeptName;
    }

    public String getSampleDeptId() {
        return sampleDeptId;
    }

    public void setSampleDeptId(String sampleDeptId) {
        this.sampleDeptId = sampleDeptId;
    }

    public String getSampleCreateDate() {
        return sampleCreateDate;
    }

    public void setSampleCreateDate(String sampleCreateDate) {
        this.sampleCreateDate = sampleCreateDate;
    }


}
