/*
 * Mutable record of one doctor's name, title, hospital, image path and bookkeeping values such as
 * timestamp, new and deleted flags and level. Only the name is transformed on the way in; every
 * other setter stores its argument as given and the getters return it unchanged.
 */
package com.caldenex.expertlib.search.model;

import com.caldenex.expertlib.util.HtmlStripper;

/**
 * Holds one doctor's display fields. It starts not new, not deleted, at version 1 and level
 * 0. Timestamp is 0 until set.
 */
public final class DoctorDetail {
    private String name;
    private String title;
    private String hospital;
    private String imagePath;
    private long timestamp;
    private boolean isNew;
    private boolean deleted;
    private long version;
    private int level;

    public DoctorDetail() {
        this.isNew = false;
        this.deleted = false;
        this.version = 1;
        this.level = 0;
    }

    public final String getImagePath() {
        return this.imagePath;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public final void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        // The name passes through HtmlStripper, so getName returns whitespace-collapsed text with
        // tags turned into line breaks, and a null name throws.
        this.name = HtmlStripper.strip(name);
    }

    public final void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getHospital() {
        return this.hospital;
    }

    public final void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public final boolean isNew() {
        return this.isNew;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final boolean isDeleted() {
        return this.deleted;
    }

    public final int getLevel() {
        return this.level;
    }

}
