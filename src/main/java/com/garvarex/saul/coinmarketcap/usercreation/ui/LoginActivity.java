/*
 * Runs the email and password screen that either signs a user in or creates an account with
 * Firebase authentication. Clicks go to the login presenter, which is built with this activity as
 * its LoginView. onSignIn and onSignUp forward the credentials to the AuthUser helper. Its
 * sign-in, sign-up and state callbacks come back to this activity. Each creation calls signOut
 * before any sign-in can start. A successful sign-in, or a sign-up whose email is unverified,
 * shows a dialog whose OK button closes the activity.
 */
package com.garvarex.saul.coinmarketcap.usercreation.ui;

import debug.DebugLog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.pda;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseUser;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.usercreation.LoginPresenter;
import com.garvarex.saul.coinmarketcap.usercreation.LoginPresenterI;
import com.garvarex.saul.coinmarketcap.usercreation.authuser.AuthUser;
import com.garvarex.saul.coinmarketcap.usercreation.authuser.AuthUserI;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, LoginView, AuthUser.StateListener, AuthUser.SignInUpListerner{


    private TextView tvSignInUp;
    private Button btnSignInUp;
    private EditText etEmail;
    private EditText etPassword;

    private AuthUserI authUser;
    private LoginPresenterI loginPresenter;
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Order matters: views come first because the progress dialog and the listeners need them,
        // authUser must exist before signOut, and the presenter must exist before restorePurchase
        // calls it.
        initViews();
        initAuthUser();
        authUser.signOut();
        initPresenter();
        restorePurchase();

        // Click listeners are attached last, so a tap cannot reach the presenter before it is
        // built.
        setupListners();

    }



    @Override
    protected void onDestroy() {
        // Pairs with the onCreate call in initAuthUser, releasing the auth helper before the
        // activity itself is destroyed.
        authUser.onDestroy();
        super.onDestroy();
    }

    private void initViews()
    {
        tvSignInUp = findViewById(R.id.tvSignInUp);
        btnSignInUp = findViewById(R.id.btnSignInUp);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);

        // One indeterminate dialog is reused for every request, and showProgress shows or
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.authenticating));
    }

    private void setupListners() {
        tvSignInUp.setOnClickListener(this);
        btnSignInUp.setOnClickListener(this);
    }

    private void initPresenter() {
        loginPresenter = new LoginPresenter(this);
    }

    private void initAuthUser() {
        // This activity is passed for both constructor arguments, so AuthUser callbacks come back
        // here.
        authUser = new AuthUser(this,this);
        authUser.onCreate();
    }

    private void restorePurchase()
    {
        getIntent();
        loginPresenter.onRestorePurchaseProcess(pda.kitkat());
    }


    private void showConfirmationDialog(int titleRes,String message)
    {
        MyAlertDialog myAlertDialog = new MyAlertDialog(this,titleRes,message);
        // OK dismisses the dialog and finishes the activity, so confirming the message leaves the
        // login screen.
        myAlertDialog.setPossiteButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                LoginActivity.this.finish();
            }
        });
        myAlertDialog.showAlertDialog();
    }


    private void signInUp()
    {
        // Raw field text, including empty strings, goes to the presenter without trimming or
        // checks here.
        loginPresenter.onButtonClicked(etEmail.getText().toString(),etPassword.getText().toString());
    }

    @Override
    public void onChangeContent(int titleRes, int buttonString) {
        tvSignInUp.setText(titleRes);
        btnSignInUp.setText(buttonString);
    }

    @Override
    public void onSignIn(String email, String password) {
        authUser.signInUser(email,password,this);
    }

    @Override
    public void onSignUp(String email, String password) {
        authUser.createNewUser(email,password,this);
    }

    @Override
    public void onInvalidEmail(int messageRes) {
        // The error is shown on the field and focus moves there so the user can correct it.
        etEmail.setError(getString(messageRes));
        etEmail.requestFocus();
    }

    @Override
    public void onInvalidPassword(int messageRes) {
        etPassword.setError(getString(messageRes));
        etPassword.requestFocus();
    }


    @Override
    public void showProgress(boolean showProgress) {
        if(showProgress)
            progressDialog.show();
        else
            progressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: the button submits the credentials, and the title text asks the
        // presenter to switch between sign-in and sign-up.
        switch (view.getId())
        {
            case R.id.btnSignInUp:
                signInUp();
                break;
            case R.id.tvSignInUp:
                changeScreenContent();
                break;
        }
    }

    private void changeScreenContent() {
        loginPresenter.onChangeSignInUpMethod();
    }


    @Override
    public void onStateChanged(FirebaseUser user) {
        // Any auth state change hides the progress dialog, whether the user is present or null.
        showProgress(false);
        if (user != null) {
            String message = "onAuthStateChanged:signed_in:" + user.getUid();
            DebugLog.d();
        }
        else
            DebugLog.d();
    }

    @Override
    public void onSignInFailed() {
        // On failure only a short toast appears, and the progress dialog is hidden so the user can
        // retry.
        GeneralUtils.showToast(this,R.string.error_incorrect_email_password,Toast.LENGTH_SHORT);
        showProgress(false);
    }

    @Override
    public void onSignInSuccess(FirebaseUser user) {
        // The welcome text is formatted with the user's email, and the activity closes once OK is
        // pressed.
        showConfirmationDialog(R.string.user_login_successful,getString(R.string.user_login_successful_wellcome,user.getEmail()));
    }

    @Override
    public void onSignUpFailed() {
        GeneralUtils.showToast(this,R.string.error_invalid_email,Toast.LENGTH_SHORT);
        showProgress(false);
    }

    @Override
    public void onSignUpSuccess(FirebaseUser user) {
        // When isEmailVerified() is true, no dialog is shown and the screen stays open.
        if(!user.isEmailVerified())
        {
            showConfirmationDialog(R.string.confirm_email,getString(R.string.please_confirm_email,user.getEmail()));
        }
    }
}
