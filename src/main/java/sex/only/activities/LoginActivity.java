/*
 * Hosts the sign-in flow as fragments swapped in one container, and turns
 * LoginActivityPresenterImpl results into the next screen or activity. The tag field records which
 * screen is showing. Presenter callbacks check it to navigate at once, or, while the splash is up,
 * only set loggedIn, needsCompletion or waitToGoToMainLogin for decide() and addMainLogin to act
 * on later. A local broadcast with a status extra shows or dismisses a no-network dialog. The flow
 * ends by starting MainActivity or MiddleRegisterActivity and finishing this activity.
 */
package sex.only.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.KeyboardUtils;
import sex.only.NetworkUtil;
import sex.only.R;
import sex.only.fragments.DownTimeFragment;
import sex.only.fragments.Login.AfterRegisterFragment;
import sex.only.fragments.Login.ForgotPasswordFragment;
import sex.only.fragments.Login.LoginFragment;
import sex.only.fragments.Login.LoginMainFragment;
import sex.only.fragments.Login.RegistrationFragment;
import sex.only.fragments.Login.ResendVerificationFragment;
import sex.only.fragments.Login.SplashFragment;
import sex.only.mvp.models.UserModel;
import sex.only.mvp.presenters.implementations.LoginActivityPresenterImpl;
import sex.only.mvp.views.LoginActivityView;

/**
 * Implements every login fragment's interaction listener so they can call back into the activity,
 * and LoginActivityView so the presenter can report results.
 */
public class LoginActivity extends AppCompatActivity implements LoginMainFragment.OnFragmentInteractionListener,
        RegistrationFragment.OnFragmentInteractionListener, ForgotPasswordFragment.OnFragmentInteractionListener,
        LoginFragment.OnFragmentInteractionListener, AfterRegisterFragment.OnFragmentInteractionListener,
        SplashFragment.OnFragmentInteractionListener,DownTimeFragment.OnFragmentInteractionListener,
        ResendVerificationFragment.OnFragmentInteractionListener, LoginActivityView{
    /**
     * Progress overlay bound by ButterKnife in onCreate; it is null until bind runs.
     */
    @BindView(R.id.progress)
    RelativeLayout mProgress;
    private boolean mustEnterApp = false;

    /**
     * Set only by decide() when a login result already allows entry, then passed to MainActivity
     * as the autoLogin extra.
     */
    boolean isAutoLogin = false;
    /**
     * Set when an unverified result arrives during the splash; addMainLogin then pushes the resend
     * screen and clears it.
     */
    boolean waitToGoToMainLogin = false;
    /**
     * Non-empty only when the launching intent carried a non-empty action extra; enterApp then
     * forwards that intent's extras.
     */
    public String extraAction = "";

    private FragmentManager.OnBackStackChangedListener listener;

    /**
     * Tag of the fragment in the container, set by each add method and refreshed after every
     * back-stack change. Callbacks compare it with literal tags such as "splash" and "login", so a
     * new screen must use matching strings.
     */
    private String tag = "";

    AlertDialog alert;
    Snackbar bar;
    /**
     * Current no-network dialog, if any; myReceiver checks it to avoid opening a second one.
     */
    AlertDialog networkAlert;

    /**
     * Results recorded by presenter callbacks even when they do not navigate; decide() reads both.
     */
    private boolean loggedIn = false;
    private boolean needsCompletion = false;

    AlertDialog.Builder builder;

    private LoginActivityPresenterImpl mPresenter;

    private Location mLocation;

    private boolean isKeyboardVisible = false;

    InputMethodManager imm;


    @Override
    public void onDestroy(){
        // Undoes each registration made in onCreate: presenter view, keyboard listeners,
        // back-stack listener and the broadcast receiver.
        getPresenter().detachView();
        KeyboardUtils.removeAllKeyboardToggleListeners();
        this.getSupportFragmentManager().removeOnBackStackChangedListener(listener);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Receives local broadcasts with action "INTENT_FILTER" until onDestroy unregisters it;
        // see myReceiver for the status values.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver,new IntentFilter("INTENT_FILTER"));

        C.setScreenPixels(this);

        // Must run before showProgress or hideProgress, which use the bound mProgress.
        ButterKnife.bind(this);

        changeStatusBarColor();

        // hasExtra is checked first so isEmpty is not called on a missing extra; an empty action
        // leaves extraAction as "" and nothing is forwarded later.
        if(getIntent().hasExtra("action") && !getIntent().getStringExtra("action").isEmpty()){
            extraAction = getIntent().getStringExtra("action");
        }

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Created once per activity and exposed through getPresenter(); its results come back
        // through the LoginActivityView overrides below.
        mPresenter = new LoginActivityPresenterImpl();
        mPresenter.attachView(this);

        final FirebaseRemoteConfig mRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();
        mRemoteConfig.setConfigSettings(remoteConfigSettings);
        mRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Cache lifetime in seconds: 3600 normally, or 0 when developer mode is on so each fetch
        // asks the server. With the settings built just above, 0 is passed.
        long cacheExpiration = 3600;
        if (mRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        mRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Fetched values take effect only once activated; on failure the defaults
                        // from remote_config_defaults or earlier activated values stay in use.
                        if (task.isSuccessful()) {
                            mRemoteConfig.activateFetched();
                        }
                    }
                });




        // Shows the no-network dialog at start if there is no connection; later changes arrive
        // through myReceiver.
        if (NetworkUtil.getConnectivityStatus(getApplicationContext()) == NetworkUtil.TYPE_NOT_CONNECTED) {
            createNetErrorDialog();
        }

        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener()
        {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible)
            {
                isKeyboardVisible = isVisible;

            }
        });
        // A "mode" extra of "logout" skips the splash and opens the main login directly; a missing
        // or different mode starts at the splash.
        if(getIntent().hasExtra("mode") && getIntent().getStringExtra("mode").equals("logout")){
            addMainLogin();
        } else {
            addSplash();
        }
        // After each push or pop, reads the tag of whatever fragment now fills the container, so
        // going back from "login" restores "login_main" for the callbacks.
        listener = new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {

                FragmentManager fm = LoginActivity.this.getSupportFragmentManager();

                LoginActivity.this.tag = fm.findFragmentById(R.id.container).getTag();

            }
        };

        this.getSupportFragmentManager().addOnBackStackChangedListener(listener);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();


    }

    public void showProgress(){
        mProgress.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        mProgress.setVisibility(View.GONE);
    }
    public void enterApp(){

        Intent intent = new Intent(this,MainActivity.class);
        // CLEAR_TOP closes activities above an existing MainActivity in the task; finish() below
        // removes the login screen so Back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("autoLogin",isAutoLogin);
        if(!extraAction.isEmpty()){
            // Copies every extra of the launching intent, including "action", into the
            // MainActivity intent.
            intent.putExtras(getIntent());
        }
        startActivity(intent);
        finish();

    }

    /**
     * Routes by recorded results in priority order: login beats needs-completion, and with neither
     * the main login screen is shown. Example: successfulLogin arrived during the splash, so
     * loggedIn is true and this enters the app with autoLogin true.
     */
    public void decide(){

        if(loggedIn){

            isAutoLogin = true;

            enterApp();

        } else if(needsCompletion){

            enterNeedsCompletion();

        } else {

            addMainLogin();

        }

    }

    public Location getmLocation(){
        return mLocation;
    }

    public void enterNeedsCompletion() {
        startActivity(new Intent(this,MiddleRegisterActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }


    /**
     * Kept off the back stack, so this is the root of the flow; commitAllowingStateLoss lets it
     * run after state is saved, where commit would throw.
     */
    public void addMainLogin() {

        tag = "login_main";
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out,R.anim.push_right_in,R.anim.push_right_out).replace(R.id.container,
                LoginMainFragment.newInstance("", ""),tag).commitAllowingStateLoss();

        // The resend screen deferred by presentUnverified is pushed on top of main login, so Back
        // from it lands here.
        if(waitToGoToMainLogin){
            addResend();
            waitToGoToMainLogin = false;
        }
    }

    /**
     * Also kept off the back stack; plain commit, as the only shown caller is onCreate.
     */
    public void addSplash(){

        tag = "splash";
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fadein,
                R.anim.fadeout,R.anim.fadein,R.anim.fadeout).replace(R.id.container,
                SplashFragment.newInstance("", ""),tag).commit();
    }

    /**
     * Pushed under back-stack name "login", so Back pops to the previous screen and the listener
     * resets tag.
     */
    public void addLogin(){

        tag = "login";
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out,R.anim.push_right_in,R.anim.push_right_out).replace(R.id.container,
                LoginFragment.newInstance("", ""),tag).addToBackStack("login").commit();
    }

    public void addResend(){

        tag = "resend";
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out,R.anim.push_right_in,R.anim.push_right_out).replace(R.id.container,
                ResendVerificationFragment.newInstance("", ""),tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    public void addVerifyEmail(){

        tag = "verify";
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out,R.anim.push_right_in,R.anim.push_right_out).replace(R.id.container,
                AfterRegisterFragment.newInstance("", ""),tag).addToBackStack("verify").commit();

    }

    public void addForgot(){

        tag = "forgot";
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out,R.anim.push_right_in,R.anim.push_right_out).replace(R.id.container,
                ForgotPasswordFragment.newInstance("", ""),tag).addToBackStack("forgot").commit();

    }

    public void addRegistration(){

        tag = "register";
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out,R.anim.push_right_in,R.anim.push_right_out).replace(R.id.container,
                RegistrationFragment.newInstance("", ""),tag).addToBackStack("register").commit();

    }

    public void addDowntime(){
        tag = "downtime";
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out,R.anim.push_right_in,R.anim.push_right_out).replace(R.id.container,
                DownTimeFragment.newInstance("", ""),tag).addToBackStack("register").commit();
    }

    /**
     * setStatusBarColor exists only from Lollipop (API 21); older devices keep the theme's status
     * bar colour.
     */
    private void changeStatusBarColor(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.blue_gradient_end));

        }
    }

    public LoginActivityPresenterImpl getPresenter(){

        return mPresenter;

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void presentResult() {


    }

    @Override
    public void presentRegisterResult(String result) {

        hideProgress();
        addVerifyEmail();

    }

    @Override
    public void presentNeedsProfileCompletion() {

            // Records the state even when not navigating, so decide() can still send the user to
            // profile completion after the splash.
            hideProgress();
            needsCompletion = true;

            // Only the main login, login and verify screens leave at once; on the splash the flag
            // waits for decide().
            if(tag.equals("login_main") || tag.equals("login") || tag.equals("verify")){

                enterNeedsCompletion();

            }


    }

    @Override
    public void successfulLogin() {

        hideProgress();

        loggedIn = true;

        // Runs on every successful login, including the splash case that enters the app later
        // through decide().
        setSharedPreferences();


        if(tag.equals("login_main") || tag.equals("login") || tag.equals("verify")) {

            enterApp();

        }


    }

    private void setSharedPreferences(){

        SharedPreferences prefs;
        prefs = this.getSharedPreferences(
                C.SHARED_PREFS_KEY, Context.MODE_PRIVATE);
        UserModel me = SnappyCalls.getMe();
        // Stores true only when the notifications setting is exactly "1"; null or any other value
        // stores false. commit writes synchronously.
        prefs.edit().putBoolean(C.SETTING_SHOW_NOTIFICATIONS, me.getSettings().getNotifications() != null && me.getSettings().getNotifications().equals("1")).commit();
    }

    @Override
    public void successfulForgot() {

        // Pops the forgot-password screen first, then shows a snackbar that stays until OK is
        // tapped.
        onBackPressed();
        bar = Snackbar.make(getWindow().getDecorView().getRootView(),
                getString(R.string.forgot_message), Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bar.dismiss();
                    }
                });
        bar.show();

    }

    @Override
    public void presentError(String error) {

        hideProgress();
        Snackbar.make(getWindow().getDecorView(),error,Snackbar.LENGTH_SHORT).show();
        // Every error also clears the Facebook SDK's current access token, as presentHttpError
        // does.
        AccessToken.setCurrentAccessToken(null);
    }

    @Override
    public void presentHttpError(String error) {
        hideProgress();
        Snackbar.make(getWindow().getDecorView(),error,Snackbar.LENGTH_SHORT).show();
        AccessToken.setCurrentAccessToken(null);
    }

    @Override
    public void presentUnverified(){

        hideProgress();
        // On the splash the resend screen waits for addMainLogin; if resend is already showing
        // nothing is pushed, so repeated results do not stack copies.
        if(tag.equals("splash")){
            waitToGoToMainLogin = true;
        } else if(!tag.equals("resend")){
            addResend();
        }

    }

    @Override
    public void presentResend() {

        bar = Snackbar.make(getWindow().getDecorView().getRootView(),R.string.send_email,Snackbar.LENGTH_LONG);
        bar.show();

    }

    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Login Page") // TODO: Define a title for the content shown.
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Does nothing when the keyboard is hidden or no view has focus, since the window token comes
     * from the focused view.
     */
    public void hideKeyboard() {
        if(isKeyboardVisible) {
            if(getCurrentFocus() != null){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }

    }

    protected void createNetErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so Back and outside taps cannot close it; only Cancel, which finishes
        // the activity, or a status "1" broadcast does.
        builder.setMessage(R.string.unable_to_connect_message)
                .setTitle(R.string.unable_to_connect_title)
                .setCancelable(false)
                .setPositiveButton(R.string.settings_alert,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        }
                )
                .setNegativeButton(R.string.cancel_alert,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                LoginActivity.this.finish();
                            }
                        }
                );
        networkAlert = builder.create();
        // show() must come before getButton below, which returns null until the dialog has been
        // shown.
        networkAlert.show();

        // Opening Wi-Fi settings keeps the dialog on screen
        networkAlert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                LoginActivity.this.startActivity(i);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the downtime screen Back finishes the activity instead of only returning to an
        // earlier fragment.
        if(tag.equals("downtime")){
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Status "0" opens the no-network dialog unless one is already showing, "1" dismisses it, and
     * a missing or other status is ignored.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("status") && intent.getStringExtra("status").equals("0")) {
                if (networkAlert == null || !networkAlert.isShowing()) {
                    createNetErrorDialog();
                }
            } else if(intent.hasExtra("status") && intent.getStringExtra("status").equals("1")){
                if(networkAlert != null){
                    networkAlert.dismiss();
                }
            }
        }
    };


}
