/*
 * Holds a user's in-app entitlements and answers per-feature access questions for video, spy,
 * snaps and voice. The has* checks read each feature's own flag or count object and fall back to
 * the premium and premium-plus tiers. consumeSnap and consumeVoice lower a stored count after one
 * use. premium and premiumPlus, with non-null flags, must be set before the tier checks run, or
 * they throw NullPointerException.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

@JsonObject
public class InAppModel {

    public ExpirableInAppModel getPremiumPlus() {
        return premiumPlus;
    }

    public void setPremiumPlus(ExpirableInAppModel premiumPlus) {
        this.premiumPlus = premiumPlus;
    }

    @JsonField(name = "premiumplus")
    private ExpirableInAppModel premiumPlus;

    @JsonField(name = "premium")
    private ExpirableInAppModel premium;

    /**
     * snaps and voices are plain strings kept apart from the counts in snapObject and voiceObject;
     * no method here reads them beyond the getters.
     */
    @JsonField(name = "snaps")
    private String snaps;

    public ExpirableInAppModel getPremium() {
        return premium;
    }

    public void setPremium(ExpirableInAppModel premium) {
        this.premium = premium;
    }

    public String getSnaps() {
        return snaps;
    }

    public void setSnaps(String snaps) {
        this.snaps = snaps;
    }

    public ExpirableInAppModel getSpy() {
        return spy;
    }

    public void setSpy(ExpirableInAppModel spy) {
        this.spy = spy;
    }

    public ExpirableInAppModel getVideo() {
        return video;
    }

    public void setVideo(ExpirableInAppModel video) {
        this.video = video;
    }

    public String getVoices() {
        return voices;
    }

    public void setVoices(String voices) {
        this.voices = voices;
    }

    @JsonField(name = "spy")
    private ExpirableInAppModel spy;

    @JsonField(name = "video")
    private ExpirableInAppModel video;

    @JsonField(name = "voices")
    private String voices;

    /**
     * hasSnap already includes both premium tiers, so this returns the same result as hasSnap.
     */
    public boolean canSendSnap() {
        return this.hasSnap() || this.hasPremium() || this.hasPremiumPlus();
    }

    public boolean canSendVoice() {
        return this.hasVoice() || this.hasPremium() || this.hasPremiumPlus();
    }

    /**
     * Decrements the snap count only when a snap is available and the count is set and not
     * "unlimited": "3" becomes "2". When access comes only from a tier and snapObject is null,
     * nothing changes. A count that is neither numeric nor "unlimited" makes Integer.valueOf throw
     * NumberFormatException.
     */
    public void consumeSnap() {
        if (this.hasSnap()) {
            if (this.snapObject != null && this.snapObject.getCount() != null && !this.snapObject.getCount().equals("unlimited")) {
                this.snapObject.setCount(String.valueOf(Integer.valueOf(this.snapObject.getCount()) - 1));
            }
        }
    }

    /**
     * Same rule as consumeSnap, applied to voiceObject.
     */
    public void consumeVoice() {
        if (this.hasVoice()) {
            if (this.voiceObject != null && this.voiceObject.getCount() != null && !this.voiceObject.getCount().equals("unlimited")) {
                this.voiceObject.setCount(String.valueOf(Integer.valueOf(this.voiceObject.getCount()) - 1));
            }
        }
    }

    public boolean hasSnap() {
        // Short-circuits: when snapObject grants access, the tier flags are not read; otherwise
        // hasPremium and hasPremiumPlus run and need their objects set.
        return (this.snapObject != null && this.snapObject.has()) || this.hasPremium() || this.hasPremiumPlus();
    }

    public boolean hasVoice() {
        return (this.voiceObject != null && this.voiceObject.has()) || this.hasPremium() || this.hasPremiumPlus();
    }

    public boolean hasPremium() {
        // Only the exact string "1" counts as owned; "0", "true" or an empty flag give false. A
        // null premium or a null flag throws NullPointerException.
        return !premium.getHas().isEmpty() && premium.getHas().equals("1");
    }

    public boolean hasPremiumPlus() {
        return !premiumPlus.getHas().isEmpty() && premiumPlus.getHas().equals("1");
    }

    public boolean hasVideo() {
        // Video access comes from its own flag or from premium plus; the plain premium tier does
        // not grant it, unlike spy below.
        return (!video.getHas().isEmpty() && video.getHas().equals("1")) || this.hasPremiumPlus();
    }

    public boolean hasSpy() {
        // Spy access is granted by its own flag or by either tier.
        return (!spy.getHas().isEmpty() && spy.getHas().equals("1")) || this.hasPremiumPlus() || this.hasPremium();
    }

    public UnlimitedInAppModel getSnapObject() {
        return snapObject;
    }

    public void setSnapObject(UnlimitedInAppModel snapObject) {
        this.snapObject = snapObject;
    }

    public UnlimitedInAppModel getVoiceObject() {
        return voiceObject;
    }

    public void setVoiceObject(UnlimitedInAppModel voiceObject) {
        this.voiceObject = voiceObject;
    }

    @JsonField(name = "snap_object")
    private UnlimitedInAppModel snapObject;

    @JsonField(name = "voice_object")
    private UnlimitedInAppModel voiceObject;


    public String toString(){
        String result = "";
        try {
            result = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
