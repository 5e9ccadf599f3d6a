/*
 * Callbacks for dropping a patient by id or reacting to a new connection.
 */
package com.qualeno.kalker.Adapters;

public interface PatientListener {
    void disconnectPatient(int id);

    void onPatientConnected();
}
