/*
 * Lists what a login screen provides: progress display, credential request and resolution, a Smart
 * Lock check, and login success and failure callbacks.
 */
package com.ellenia.direto.interfaces;

import com.google.android.gms.auth.api.credentials.Credential;

public interface LoginActivityInterface {

    void setCredentialListener(CredentialListener credentialListener);

    void showProgress(boolean show);

    void hideProgress();

    void onCredentialResolved(Credential credential);

    boolean isCredentialRequestPending();

    void requestCredentials();

    boolean isSmartLockEnabled();

    void onLoginSuccess();

    void onLoginFailed();
}
