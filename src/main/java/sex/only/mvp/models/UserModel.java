/*
 * Holds one user's profile as read from and written to JSON, with most values kept as raw strings
 * and five parts held as nested models. UserModel$$JsonObjectMapper fills the fields through the
 * setters and reads them back through the getters. The @JsonField names give the JSON keys, some
 * of which differ from the Java names. Flag fields keep the string as given, and the paired
 * boolean methods read "1" as true. getLookingForArray splits the comma-separated sexori value,
 * and toString renders the whole model as JSON through LoganSquare.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@JsonObject
public class UserModel {

    @JsonField(name = "userid")
    private String userId;

    @JsonField(name = "username")
    private String username;

    /**
     * Comma-separated list stored under the JSON key sexori; getLookingForArray reads it as a
     * list.
     */
    @JsonField(name = "sexori")
    private String lookingFor;

    @JsonField(name = "birthday")
    private String birthday;

    @JsonField(name = "about")
    private String about;

    @JsonField(name = "distance")
    private String distance;

    @JsonField(name = "thumbnail")
    private String thumbnail;

    @JsonField(name = "token")
    private String token;

    /**
     * Nested objects, parsed and written by the mappers for their own classes. Each stays null
     * when its key is absent from the input.
     */
    @JsonField(name = "location")
    private LocationModel location;

    @JsonField(name = "pictures")
    private UserPictureModel userPhotos;

    /**
     * isLiked, isBlocked and isNew hold flag values as strings and have boolean readers that treat
     * only "1" as set. isFavorite has only a getter.
     */
    @JsonField(name = "isLiked")
    private String isLiked;

    @JsonField(name = "isFavorite")
    private String isFavorite;

    @JsonField(name = "isBlocked")
    private String isBlocked;

    @JsonField(name = "isNew")
    private String isNew;

    @JsonField(name = "gender")
    private String gender;

    @JsonField(name = "favorites")
    private String favorites;

    @JsonField(name = "connections")
    private String connections;

    @JsonField(name = "likes")
    private String likes;

    @JsonField(name = "settings")
    private SettingsModel settings;

    @JsonField(name = "unseenConnections")
    private String unreadConnections;

    @JsonField(name = "unseenFeed")
    private String unreadSpy;

    @JsonField(name = "unseenVBmessages")
    private String unreadVBMessages;

    @JsonField(name = "radius")
    private String radius;

    @JsonField(name = "details")
    private DetailsModel details;

    /**
     * Stored under the JSON key terms as the raw string, with no boolean reader.
     */
    @JsonField(name = "terms")
    private String hasAcceptedTerms;

    @JsonField(name = "iaps")
    private InAppModel iaps;

    @JsonField(name = "isSocial")
    private String isSocial;

    @JsonField(name = "email")
    private String email;

    /**
     * Stored under the JSON key online; isOnline() treats only "1" as true.
     */
    @JsonField(name = "online")
    private String isOnline;

    public UserModel() {
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public UserPictureModel getUserPhotos() {
        return userPhotos;
    }

    public void setUserPhotos(UserPictureModel userPhotos) {
        this.userPhotos = userPhotos;
    }

    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Splits on commas with no trimming, so "a,b" gives a and b, while "a, b" gives a and " b"
     * with a leading space. String.split drops trailing empty parts, and a null field gives an
     * empty list. The result is copied into an ArrayList so callers can add or remove items, which
     * the fixed-size Arrays.asList view would refuse.
     */
    public ArrayList<String> getLookingForArray() {
        if (lookingFor != null) {
            return new ArrayList<String>(Arrays.asList(lookingFor.split(",")));
        } else {
            return new ArrayList<String>();
        }
    }

    public String getIsLiked() {
        return isLiked;
    }

    /**
     * Null and any value other than "1" read as false, for example "0", "true" or "yes". A JSON
     * number 1 also arrives here as "1", because the mapper stores the text of scalars.
     */
    public boolean isLiked() {
        return (isLiked != null) && isLiked.equals("1");
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLookingFor(String lookingFor) {
        this.lookingFor = lookingFor;
    }

    public String getLookingFor() {
        return lookingFor;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public String getConnections() {
        return connections;
    }

    public void setConnections(String connections) {
        this.connections = connections;
    }

    public DetailsModel getDetails() {
        return details;
    }

    public void setDetails(DetailsModel details) {
        this.details = details;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public SettingsModel getSettings() {
        return settings;
    }

    public void setSettings(SettingsModel settings) {
        this.settings = settings;
    }

    /**
     * Same rule as isLiked: true only for the string "1", and false when the field is null.
     */
    public boolean isNew() {
        return (isNew != null) && isNew.equals("1");
    }

    public String getIsBlocked() {
        return isBlocked;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsBlocked(String isBlocked) {
        this.isBlocked = isBlocked;
    }

    /**
     * True only for "1". The raw string stays available through getIsBlocked for callers that need
     * it.
     */
    public boolean isBlocked() {
        return (isBlocked != null) && isBlocked.equals("1");
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public InAppModel getIaps() {
        return iaps;
    }

    public void setIaps(InAppModel iaps) {
        this.iaps = iaps;
    }

    public String getUnreadConnections() {
        return unreadConnections;
    }

    public void setUnreadConnections(String unreadConnections) {
        this.unreadConnections = unreadConnections;
    }

    public String getUnreadVBMessages() {
        return unreadVBMessages;
    }

    public void setUnreadVBMessages(String unreadVBMessages) {
        this.unreadVBMessages = unreadVBMessages;
    }

    public String getHasAcceptedTerms() {
        return hasAcceptedTerms;
    }

    public void setHasAcceptedTerms(String hasAcceptedTerms) {
        this.hasAcceptedTerms = hasAcceptedTerms;
    }

    public String getIsSocial() {
        return isSocial;
    }

    public void setIsSocial(String isSocial) {
        this.isSocial = isSocial;
    }

    /**
     * isSocial and isOnline use the same rule as the other flags: null, or anything but "1", is
     * false.
     */
    public boolean isSocial() {
        return (isSocial != null) && isSocial.equals("1");
    }

    public String getUnreadSpy() {
        return unreadSpy;
    }

    public void setUnreadSpy(String unreadSpy) {
        this.unreadSpy = unreadSpy;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isOnline() {
        return (isOnline != null) && isOnline.equals("1");
    }

    @Override
    public String toString() {
        // Serialises through the generated mapper, so the JSON holds every non-null field,
        // including token and email. If serialisation throws, the stack trace is printed and the
        // empty string is returned.
        String str = "";
        try {
            str = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

}
