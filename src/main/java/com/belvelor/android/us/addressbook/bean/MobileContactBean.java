/*
 * Holder for a contact name and its phone numbers, with no Gson annotations.
 */
package com.belvelor.android.us.addressbook.bean;

import java.util.ArrayList;
import java.util.List;

public class MobileContactBean {

    private String name;
    private List<String> telephones = new ArrayList<>();

    public MobileContactBean() {

    }

    /**
     * Keeps the caller's list itself rather than a copy, so addTelephone appends to that list, and
     * a null list makes addTelephone throw.
     */
    public MobileContactBean(String name, List<String> telephones) {
        this.name = name;
        this.telephones = telephones;
    }

    /**
     * There is no check for duplicates or null, so adding the same number twice keeps both.
     */
    public void addTelephone(String phoneNum) {
        telephones.add(phoneNum);
    }

    public String getName() {
        return name;
    }

    public List<String> getTelephones() {
        return telephones;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "MobileContactBean{" +
                "name='" + name + '\'' +
                ", telephones=" + telephones +
                '}';
    }
}
