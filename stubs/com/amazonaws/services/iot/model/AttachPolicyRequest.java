/* Stand-in for the AWS IoT SDK for Android: a small working replacement of the members this app calls, on aws-android-sdk-core; not the library. */
package com.amazonaws.services.iot.model;

import com.amazonaws.AmazonWebServiceRequest;

/** Attaches the named policy to a target (here a Cognito identity id). */
public class AttachPolicyRequest extends AmazonWebServiceRequest {
    private String policyName;
    private String target;

    public String getPolicyName() {
        return policyName;
    }

    public String getTarget() {
        return target;
    }

    public AttachPolicyRequest withPolicyName(String policyName) {
        this.policyName = policyName;
        return this;
    }

    public AttachPolicyRequest withTarget(String target) {
        this.target = target;
        return this;
    }
}
