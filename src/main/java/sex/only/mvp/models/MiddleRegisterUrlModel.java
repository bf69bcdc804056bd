/*
 * Empty class: it declares no fields or methods, so instances carry no data.
 */
package sex.only.mvp.models;

public class MiddleRegisterUrlModel {
}
