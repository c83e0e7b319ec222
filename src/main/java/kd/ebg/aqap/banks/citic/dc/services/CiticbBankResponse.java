/*
 * One record of a status-query reply: its stt, status and statusText.
 */
package kd.ebg.aqap.banks.citic.dc.services;

/**
 * Plain holder with one getter and one setter per field and no logic of its own; nothing here
 * parses, trims or checks a value, so each field stays null until a caller sets it.
 */
public class CiticbBankResponse {
    private String stt;
    private String status;
    private String statusText;

    public String getStt() {
        return stt;
    }

    public void setStt(String stt) {
        this.stt = stt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
