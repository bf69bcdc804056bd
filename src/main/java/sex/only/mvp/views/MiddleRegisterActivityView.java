/*
 * Callback contract for an intermediate registration step: error or successful login.
 */
package sex.only.mvp.views;

public interface MiddleRegisterActivityView {
    void presentError(String error);
    void successfulLogin();
}
