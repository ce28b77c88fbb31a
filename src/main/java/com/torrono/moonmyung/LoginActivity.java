/*
 * Signs the player in anonymously through the shared SdkManager.mAuth, hands the outcome to
 * SdkManager.LoginResult, then closes; it sets no view of its own.
 */
package com.torrono.moonmyung;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

/**
 * Opened by SdkManager.Login when nobody is signed in: signs in, reports the result and closes.
 */
public class LoginActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        SdkManager.mAuth.signInAnonymously().addOnCompleteListener(new OnCompleteListener<AuthResult>()
        {
            @Override
            public void onComplete(Task<AuthResult> task)
            {
                // Success is reported as 0 and any failure as 1; finish runs in both cases.
                SdkManager.LoginResult(task.isSuccessful() ? 0 : 1);
                finish();
            }
        });
    }
}
