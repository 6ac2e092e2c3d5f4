package com.talvelor.unlock.voice.screen.speak.phone.password.Model;

/**
 * One device picture: its album (bucket) name, its file path and its MediaStore id.
 */
public class PhonePhoto {
    private String albumName;
    private String photoUri;
    private int id;

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
