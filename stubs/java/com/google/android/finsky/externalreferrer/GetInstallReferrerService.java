package com.google.android.finsky.externalreferrer;

import android.os.Bundle;

/**
 * Stand-in for the Play Store's install-referrer service, for runs of the referrer job: it answers
 * the referrer it was made with, clicked and installed at its making. Whoever runs the job binds
 * it in place of the Play Store's service.
 */
public class GetInstallReferrerService extends IGetInstallReferrerService.Stub {
    private final String referrer;
    private final long madeAtSeconds = System.currentTimeMillis() / 1000;

    public GetInstallReferrerService(String referrer) {
        this.referrer = referrer;
    }

    @Override
    public Bundle c(Bundle request) {
        Bundle answer = new Bundle();
        answer.putString("install_referrer", referrer);
        answer.putLong("referrer_click_timestamp_seconds", madeAtSeconds);
        answer.putLong("install_begin_timestamp_seconds", madeAtSeconds);
        return answer;
    }
}
