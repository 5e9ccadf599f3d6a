/*
 * One call entry read by Gson, mapping the server keys idCall and idPatient onto needId and
 * patientId.
 */
package com.qualeno.kalker.Data;

import com.google.gson.annotations.SerializedName;

public class CaregiverCallItem {
    public int id;

    @SerializedName("idCall")
    public int needId;

    @SerializedName("idPatient")
    public int patientId;

    public String avatar;
    public String name;
    public String phone;
    public String date;
}
