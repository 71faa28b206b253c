/*
 * Stores a station's weekly hours as fourteen independent strings, one opening and one closing
 * time per day, with no parsing or checks. Each realmGet$/realmSet$ pair reads or writes the
 * public field of the same name. A day's hours are its Open and Close fields taken together.
 */
package com.p97.mfp.data.realm;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Opening and closing time of a cached station for each day of the week, as the station data
 * gives them; accessed as Realm's generated accessors realmGet$<day>Open / realmSet$<day>Open.
 */
public class RealmOperationTime extends RealmObject implements Serializable {

    /**
     * Opening times, Sunday first. Each value is kept as the text received, so a day with no value
     * stays null and its format is whatever the source used.
     */
    public String sundayOpen;
    public String mondayOpen;
    public String tuesdayOpen;
    public String wednesdayOpen;
    public String thursdayOpen;
    public String fridayOpen;
    public String saturdayOpen;
    /**
     * Closing times in the same day order; nothing here checks that a close time follows its day's
     * open time.
     */
    public String sundayClose;
    public String mondayClose;
    public String tuesdayClose;
    public String wednesdayClose;
    public String thursdayClose;
    public String fridayClose;
    public String saturdayClose;

    /**
     * Realm needs this public no-arg constructor to create instances when it reads from the
     * database.
     */
    public RealmOperationTime() {
    }

    /**
     * On a managed object, Realm's generated proxy overrides these accessors to go to the
     * database. The plain field read here serves an unmanaged instance.
     */
    public String realmGet$sundayOpen() {
        return sundayOpen;
    }

    public void realmSet$sundayOpen(String value) {
        this.sundayOpen = value;
    }

    public String realmGet$mondayOpen() {
        return mondayOpen;
    }

    public void realmSet$mondayOpen(String value) {
        this.mondayOpen = value;
    }

    public String realmGet$tuesdayOpen() {
        return tuesdayOpen;
    }

    public void realmSet$tuesdayOpen(String value) {
        this.tuesdayOpen = value;
    }

    public String realmGet$wednesdayOpen() {
        return wednesdayOpen;
    }

    public void realmSet$wednesdayOpen(String value) {
        this.wednesdayOpen = value;
    }

    public String realmGet$thursdayOpen() {
        return thursdayOpen;
    }

    public void realmSet$thursdayOpen(String value) {
        this.thursdayOpen = value;
    }

    public String realmGet$fridayOpen() {
        return fridayOpen;
    }

    public void realmSet$fridayOpen(String value) {
        this.fridayOpen = value;
    }

    public String realmGet$saturdayOpen() {
        return saturdayOpen;
    }

    public void realmSet$saturdayOpen(String value) {
        this.saturdayOpen = value;
    }

    /**
     * The Close accessors mirror the Open ones: each touches only its own day's field, so setting
     * one day leaves the other thirteen unchanged.
     */
    public String realmGet$sundayClose() {
        return sundayClose;
    }

    public void realmSet$sundayClose(String value) {
        this.sundayClose = value;
    }

    public String realmGet$mondayClose() {
        return mondayClose;
    }

    public void realmSet$mondayClose(String value) {
        this.mondayClose = value;
    }

    public String realmGet$tuesdayClose() {
        return tuesdayClose;
    }

    public void realmSet$tuesdayClose(String value) {
        this.tuesdayClose = value;
    }

    public String realmGet$wednesdayClose() {
        return wednesdayClose;
    }

    public void realmSet$wednesdayClose(String value) {
        this.wednesdayClose = value;
    }

    public String realmGet$thursdayClose() {
        return thursdayClose;
    }

    public void realmSet$thursdayClose(String value) {
        this.thursdayClose = value;
    }

    public String realmGet$fridayClose() {
        return fridayClose;
    }

    public void realmSet$fridayClose(String value) {
        this.fridayClose = value;
    }

    public String realmGet$saturdayClose() {
        return saturdayClose;
    }

    public void realmSet$saturdayClose(String value) {
        this.saturdayClose = value;
    }
}
