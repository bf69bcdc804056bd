/*
 * A single-field request body: the accessors get and set the string that LoganSquare maps to the
 * key changes.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ChangesModel {

    /**
     * The ProfileEditModel JSON, sent as text.
     */
    @JsonField(name = "changes")
    private String changes;

    public String getChanges() {
        return changes;
    }

    public void setChanges(String changes) {
        this.changes = changes;
    }
}
