/* Stand-in for the AWS IoT SDK for Android: a small working replacement of the members this app calls, on aws-android-sdk-core; not the library. */
package com.amazonaws.services.iot;

import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.DefaultRequest;
import com.amazonaws.Request;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.http.ExecutionContext;
import com.amazonaws.http.HttpMethodName;
import com.amazonaws.http.JsonErrorResponseHandler;
import com.amazonaws.http.JsonResponseHandler;
import com.amazonaws.services.iot.model.AttachPolicyRequest;
import com.amazonaws.transform.JsonErrorUnmarshaller;
import com.amazonaws.util.json.JsonUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The IoT control plane over its REST JSON API, at the region's endpoint or one set by setEndpoint. */
public class AWSIotClient extends AmazonWebServiceClient {
    private final AWSCredentialsProvider awsCredentialsProvider;

    public AWSIotClient(AWSCredentialsProvider awsCredentialsProvider) {
        super(new ClientConfiguration());
        this.awsCredentialsProvider = awsCredentialsProvider;
        setEndpoint("iot.us-east-1.amazonaws.com");
        endpointPrefix = "iot";
    }

    /** PUT /target-policies/{policyName} with the target in a JSON body. */
    public void attachPolicy(AttachPolicyRequest attachPolicyRequest) {
        Request<AttachPolicyRequest> request = new DefaultRequest<>(attachPolicyRequest, "AWSIot");
        request.setHttpMethod(HttpMethodName.PUT);
        request.setResourcePath("/target-policies/" + attachPolicyRequest.getPolicyName());
        byte[] body = JsonUtils.mapToString(Collections.singletonMap("target",
                attachPolicyRequest.getTarget())).getBytes(StandardCharsets.UTF_8);
        request.setContent(new ByteArrayInputStream(body));
        request.addHeader("Content-Length", Integer.toString(body.length));
        request.addHeader("Content-Type", "application/x-amz-json-1.0");
        request.setEndpoint(endpoint);
        request.setTimeOffset(timeOffset);
        ExecutionContext executionContext = createExecutionContext(request);
        executionContext.setCredentials(awsCredentialsProvider.getCredentials());
        client.execute(request, new JsonResponseHandler<Void>(null),
                new JsonErrorResponseHandler(Collections.singletonList(new JsonErrorUnmarshaller())), executionContext);
    }
}
