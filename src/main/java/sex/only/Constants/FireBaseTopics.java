/*
 * Holds topic names as private instance strings: one platform topic, four gender groups and four
 * matching wants_ groups.
 */
package sex.only.Constants;

public class FireBaseTopics {
    private String ANDROID = "android";
    private String FEMALE = "female";
    private String MALE = "male";
    private String TRANS = "trans";
    private String COUPLE = "couple";
    private String WANTS_FEMALE = "wants_female";
    private String WANTS_MALE = "wants_male";
    private String WANTS_TRANS = "wants_trans";
    private String WANTS_COUPLE = "wants_couple";
}
