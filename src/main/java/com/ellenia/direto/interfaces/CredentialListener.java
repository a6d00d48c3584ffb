package com.ellenia.direto.interfaces;

import com.google.android.gms.auth.api.credentials.Credential;

// Smart Lock and login events that the login host (LoginActivityInterface) reports to its screens.
public interface CredentialListener {

    // A credential saved for this app was retrieved: its screen may fill in the form
    default void onCredentialReceived(Credential credential) {
    }

    // The user's credential was stored (or storing was skipped): the login is done
    default void onCredentialResult(Credential credential) {
    }

    // The user declined to store the credential
    default void onCredentialCancelled(Credential credential) {
    }

    // The login finished without a credential to store (e.g. the account was just saved on the device)
    default void onLoginComplete() {
    }

    // A login step failed: the screen tells the user
    void showError(String message);

    // A new account was created and logged in
    default void onSignUpSuccess(Credential credential) {
    }
}
