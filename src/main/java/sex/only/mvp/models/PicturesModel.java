/*
 * String holder for one picture entry, with JSON keys set by its annotations, plus a check of the
 * moderation flag.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class PicturesModel {

    @JsonField(name = "id")
    private String id;

    /**
     * URL of the full-size picture.
     */
    @JsonField(name = "normal")
    private String normal;

    /**
     * URL of the thumbnail.
     */
    @JsonField(name = "thumb")
    private String thumb;

    /**
     * "1" once moderated, "0" while pending.
     */
    @JsonField(name = "modstatus")
    private String modStatus;

    /**
     * The mapper uses this to create an empty instance before filling it through the setters.
     */
    public PicturesModel() {
    }

    /**
     * Builds a picture without an id. The id stays null until setId is called, and a null id is
     * left out of the JSON.
     */
    public PicturesModel(String normal, String thumb, String modStatus) {
        this.normal = normal;
        this.thumb = thumb;
        this.modStatus = modStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getModStatus() {
        return modStatus;
    }

    public void setModStatus(String modStatus) {
        this.modStatus = modStatus;
    }

    /**
     * True only for "1".
     */
    public boolean isModerated() {
        // Calling equals on the literal means a null modStatus returns false instead of throwing.
        return "1".equals(modStatus);
    }
}
