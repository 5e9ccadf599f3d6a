/*
 * Profile data for a patient or caregiver, built from JSON by createPerson.
 */
package com.qualeno.kalker.Data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.Serializable;

public class Person implements Serializable {

    public enum Type {Patient, Caregiver}

    public int id;
    public String name;
    public String email;
    public String avatar;
    public String phone;
    public String birth;
    public String description;
    public String tokenConnection;
    public int activeCaregiver;   // active caregiver id
    public Type type;

    @Override
    public String toString() {
        return "Person data: \n" +
                "ID: " + id + " Name: " + name + " email: " + email + " phone: " + phone + " \n" +
                "birthDate: " + birth + " description: " + description + " type: " + type +
                " avatar: " + avatar;
    }

    /**
     * After Gson fills the fields, the type is decided from the raw JSON text. If
     * "activeCaregiver" appears anywhere in it, as a key or a value, the person is a Patient;
     * otherwise it is a Caregiver.
     */
    public static Person createPerson(JsonElement jsonPersonData) {
        Gson gson = new Gson();
        Person person = gson.fromJson(jsonPersonData, Person.class);
        if (jsonPersonData.toString().contains("activeCaregiver"))
            person.type = Type.Patient;
        else
            person.type = Type.Caregiver;
        return person;
    }

    public static Person fromUser(User user) {
        // Returns the same Person the user wraps, not a copy, so a change through either one shows
        // in both.
        return user.person;
    }

}
