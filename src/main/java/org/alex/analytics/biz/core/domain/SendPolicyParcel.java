/*
 * Wraps an interval send policy so it can travel as a Parcelable, and answers shouldSend by
 * delegating to it.
 */
package org.alex.analytics.biz.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import app.sending.SendIntervalPolicy;
import app.sending.SendPolicy;

/**
 * Carries the status-upload send policy in a Bundle; the policy is the SDK's interval policy.
 */
public class SendPolicyParcel implements Parcelable, SendPolicy {

    private final SendPolicy policy = new SendIntervalPolicy();

    public SendPolicyParcel() {
    }

    @Override
    public boolean shouldSend(long timeDelta, int uploadCount, int loadCount) {
        return policy.shouldSend(timeDelta, uploadCount, loadCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so the receiving side's CREATOR builds a fresh instance with its own new
     * interval policy; no state of the sender's policy crosses.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<SendPolicyParcel> CREATOR = new Creator<SendPolicyParcel>() {
        @Override
        public SendPolicyParcel createFromParcel(Parcel source) {
            return new SendPolicyParcel();
        }

        @Override
        public SendPolicyParcel[] newArray(int size) {
            return new SendPolicyParcel[size];
        }
    };
}
