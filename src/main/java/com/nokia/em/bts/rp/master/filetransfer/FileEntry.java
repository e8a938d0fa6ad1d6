/*
 * Mutable bean describing one file: name, checksum, version, content, location, user credentials,
 * three text fields and character data, each null until its setter is called. The three char array
 * fields are stored and returned as the very arrays passed in, so a caller that changes an array
 * after a set or get changes the entry as well.
 */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * A file of a file transfer or file list, as the BTS describes it.
 */
public class FileEntry {
    private String name;
    private String checksum;
    private String version;
    private char[] content;
    private String location;
    private String user;
    /**
     * Kept as a char array rather than a String, so whoever holds the array can overwrite it in
     * place.
     */
    private char[] password;
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private char[] characterData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public char[] getContent() {
        return content;
    }

    public void setContent(char[] content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public char[] getPassword() {
        return password;
    }

    /**
     * Storing the array itself means that a caller clearing its own array afterwards also clears
     * the password held here.
     */
    public void setPassword(char[] password) {
        this.password = password;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public String getTertiaryText() {
        return tertiaryText;
    }

    public void setTertiaryText(String tertiaryText) {
        this.tertiaryText = tertiaryText;
    }

    public char[] getCharacterData() {
        return characterData;
    }

    public void setCharacterData(char[] characterData) {
        this.characterData = characterData;
    }
}
