package com.talvelor.unlock.voice.screen.speak.phone.password.Model;

import java.util.Vector;

/**
 * One device album (a MediaStore bucket): PhotoFragment fills it and PhoneAlbumAdapter shows it.
 */
public class PhoneAlbum {
    private int id;
    private String name;
    private String coverUri;
    // Starts empty so that callers can add photos at once through getAlbumPhotos().
    private Vector<PhonePhoto> albumPhotos = new Vector<PhonePhoto>();

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public Vector<PhonePhoto> getAlbumPhotos() {
        return albumPhotos;
    }
}
