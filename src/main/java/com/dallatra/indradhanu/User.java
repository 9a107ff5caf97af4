/*
 * A plain value holder for one locally stored user: the constructor sets six strings once, and the
 * getters only read them back, with no setters or checks.
 */
package com.dallatra.indradhanu;

/**
 * The logged-in subscriber as stored in the local user table.
 */
public class User {
    private String id, name, mobile_No, city, address, city_Id;

    /**
     * Arguments come in the same order as the fields, and none of them is checked for null.
     */
    public User(String id, String name, String mobile_No, String city, String address, String city_Id) {
        this.id = id;
        this.name = name;
        this.mobile_No = mobile_No;
        this.city = city;
        this.address = address;
        this.city_Id = city_Id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile_No() {
        return mobile_No;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getCity_Id() {
        return city_Id;
    }
}
