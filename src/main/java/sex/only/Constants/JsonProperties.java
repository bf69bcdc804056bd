/*
 * Declares an empty class with no fields or methods.
 */
package sex.only.Constants;

public class JsonProperties {
}
