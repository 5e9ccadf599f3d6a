/*
 * A caregiver's note about one patient, with Gson mapping the idCaregiver and idPatient keys.
 */
package com.qualeno.kalker.Data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoteData implements Serializable {
    @SerializedName("idCaregiver")
    public int caregiverId;

    @SerializedName("idPatient")
    public int patientId;

    public String note;
}
