/*
 * Carries one left message as plain fields with getters and setters; nothing is checked or
 * derived, and every reference field starts null. It implements Serializable and every field is a
 * String or a primitive, so the whole record can be written into an extra and rebuilt on the next
 * screen, including the fields that have no getter.
 */
package com.brilenor.app.business.leavemessage.model;

import java.io.Serializable;

/**
 * One left message from LoadNotes71.aspx; passed between screens as a Serializable extra.
 */
public class MessageItemModel implements Serializable {
    /**
     * cid, ip and networkOperator have setters but no getters in this class; their values are
     * still kept and serialized with the object.
     */
    private String cid;
    private String content;
    private String department;
    private String email;
    private String fromArea;
    private String fromPage;
    private String id;
    /**
     * illustration is stored as given; no length or format rule is applied.
     */
    private String illustration;
    private String ip;
    /**
     * kind and kindText are separate fields: setting one does not update the other.
     */
    private String kind;
    private String kindText;
    private String manageMark;
    private String name;
    private String networkOperator;
    private String phone;
    /**
     * status is text and statusType an int; they are stored separately and never kept in step
     * here, and statusType reads 0 until it is set.
     */
    private String status;
    private int statusType;
    /**
     * time and timeLong are also separate: the string is not parsed into timeLong, which stays 0
     * until setTimeLong is called.
     */
    private String time;
    private long timeLong;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFromArea() {
        return fromArea;
    }

    public void setFromArea(String fromArea) {
        this.fromArea = fromArea;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIllustration() {
        return illustration;
    }

    public void setIllustration(String illustration) {
        this.illustration = illustration;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getKindText() {
        return kindText;
    }

    public void setKindText(String kindText) {
        this.kindText = kindText;
    }

    public String getManageMark() {
        return manageMark;
    }

    public void setManageMark(String manageMark) {
        this.manageMark = manageMark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }
}
