/*
 * Callback contract for the login screen: general and HTTP errors, registration token, resend,
 * unverified account, password-reset and login outcomes.
 */
package sex.only.mvp.views;

public interface LoginActivityView {
    void presentError(String error);

    void presentRegisterResult(String token);

    void presentHttpError(String error);

    void presentResend();

    void presentUnverified();

    void successfulForgot();

    void presentResult();

    void successfulLogin();

    void presentNeedsProfileCompletion();
}
