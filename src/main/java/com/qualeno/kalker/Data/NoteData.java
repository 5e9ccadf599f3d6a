package com.qualeno.kalker.Data;

import com.google.gson.annotations.SerializedName;

/**
 * One note for a patient and caregiver pair, with JSON keys idCaregiver and idPatient.
 */
public class NoteData {
    @SerializedName("idCaregiver")
    public int caregiverId;

    @SerializedName("idPatient")
    public int patientId;

    public String note;
}
