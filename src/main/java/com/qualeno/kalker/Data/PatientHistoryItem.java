/*
 * One history entry. setNeed must run before toString, which reads need.name and throws while need
 * is still null.
 */
package com.qualeno.kalker.Data;

import com.google.gson.annotations.SerializedName;

public class PatientHistoryItem {
    @SerializedName("idCall")
    public int needId;

    public String date;
    public Need need;

    public void setNeed() {
        need = Need.Factory.get(this.needId);
    }

    @Override
    public String toString() {
        return "needId: "+needId + " date: "+ date + " need name: "+need.name;
    }
}
