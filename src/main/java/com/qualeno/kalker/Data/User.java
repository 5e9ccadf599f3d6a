/*
 * The logged-in account. It wraps a Person for profile data and adds the password and login state.
 * Its getters and setters read and write straight through to that Person.
 */
package com.qualeno.kalker.Data;

import com.qualeno.kalker.Utils.AccountManager;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * Package-private so Person.fromUser can reach it. Every accessor dereferences it, so it must
     * not be null.
     */
    Person person;
    public String password;
    public boolean isLogged;


    public User(Person person) {
        this.person = person;
    }

    public int getId() {
        return person.id;
    }

    public String getName() {
        return person.name;
    }

    public String getEmail() {
        return person.email;
    }

    public String getAvatar() {
        return person.avatar;
    }

    public void setAvatar(String avatar) {
        person.avatar = avatar;
    }

    public String getPhone() {
        return person.phone;
    }

    public String getBirthDate() {
        return person.birth;
    }

    public String getDescription() {
        return person.description;
    }

    public String getConnectionToken() {
        return person.tokenConnection;
    }

    public int getActiveCaregiver() {
        return person.activeCaregiver;
    }

    /**
     * Unlike setAvatar and setType, this also saves the change through AccountManager right away.
     */
    public void setActiveCaregiver(int id) {
        person.activeCaregiver = id;
        AccountManager.getInstance().editUserData(this);
    }

    public Person.Type getType() {
        return person.type;
    }

    @Override
    public String toString() {
        return "User data: \n" + person.toString() + " password: " + password;
    }

    public void setType(Person.Type type) {
        person.type = type;
    }
}
