/*
 * Serializable value object for one push log entry, built either by the info and error factories
 * or through setters that each return the same object for chaining. The formatter reads
 * invokeMethod and invokeStatus, then either the error pair or the info pair, plus the extras map,
 * time and author.
 */
package com.cydetia.view.other.component.push.model;

import java.io.Serializable;
import java.util.Date;

public class MPushLog implements Serializable {

    private static final long serialVersionUID = 3034032582219951657L;

    /**
     * These string fields start as empty strings, so an unset value prints as nothing rather than
     * null. Author has no default, so an unset author prints as author:null.
     */
    private String invokeMethod = "";
    private String invokeStatus = "";
    private String errorCode = "";
    private String errorMsg = "";
    private String infoKey = "";
    private String infoValue = "";
    /**
     * May be null, in which case the formatter prints the extra: header with no entries under it.
     */
    private MPushParamMap extraParamMap;
    private Date time;
    private String author;

    public String getInvokeMethod() {
        return invokeMethod;
    }

    public MPushLog setInvokeMethod(String invokeMethod) {
        this.invokeMethod = invokeMethod;
        return this;
    }

    public String getInvokeStatus() {
        return invokeStatus;
    }

    public MPushLog setInvokeStatus(String invokeStatus) {
        this.invokeStatus = invokeStatus;
        return this;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public MPushLog setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public MPushLog setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public String getInfoKey() {
        return infoKey;
    }

    public MPushLog setInfoKey(String infoKey) {
        this.infoKey = infoKey;
        return this;
    }

    public String getInfoValue() {
        return infoValue;
    }

    public MPushLog setInfoValue(String infoValue) {
        this.infoValue = infoValue;
        return this;
    }

    public MPushParamMap getExtraParamMap() {
        return extraParamMap;
    }

    public MPushLog setExtraParamMap(MPushParamMap extraParamMap) {
        this.extraParamMap = extraParamMap;
        return this;
    }

    /**
     * With no time set, each call returns a new current Date. The console line and the file line
     * for the same entry can then show different times, because the file entry is formatted later
     * on a background task.
     */
    public Date getTime() {
        return time == null ? new Date() : time;
    }

    public MPushLog setTime(Date time) {
        this.time = time;
        return this;
    }

    public String getAuthor() {
        return author;
    }

    public MPushLog setAuthor(String author) {
        this.author = author;
        return this;
    }

    /**
     * Sets status to info, which the file provider maps to the info key and value.
     */
    public static MPushLog info(String invokeMethod, String infoKey, String infoValue) {
        return info(invokeMethod, infoKey, infoValue, null);
    }

    public static MPushLog info(String invokeMethod, String infoKey
            , String infoValue, MPushParamMap extraParamMap) {
        MPushLog info = new MPushLog();
        info.setInvokeMethod(invokeMethod);
        info.setInvokeStatus("info");
        info.setInfoKey(infoKey);
        info.setInfoValue(infoValue);
        info.setExtraParamMap(extraParamMap);
        return info;
    }

    public static MPushLog error(String invokeMethod, String errorCode, String errorMsg) {
        return error(invokeMethod, errorCode, errorMsg, null);
    }

    /**
     * Builds an entry with status "error" and stores the given key and value in the error fields.
     */
    public static MPushLog error(String invokeMethod, String errorCode
            , String errorMsg, MPushParamMap extraParamMap) {
        MPushLog error = new MPushLog();
        error.setInvokeMethod(invokeMethod);
        error.setInvokeStatus("error");
        error.setErrorCode(errorCode);
        error.setErrorMsg(errorMsg);
        error.setExtraParamMap(extraParamMap);
        return error;
    }
}
