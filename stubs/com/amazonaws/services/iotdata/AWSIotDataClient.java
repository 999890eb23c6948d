/* Stand-in for the AWS IoT SDK for Android: a small working replacement of the members this app calls, on aws-android-sdk-core; not the library. */
package com.amazonaws.services.iotdata;

import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.DefaultRequest;
import com.amazonaws.Request;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.http.ExecutionContext;
import com.amazonaws.http.HttpMethodName;
import com.amazonaws.http.JsonErrorResponseHandler;
import com.amazonaws.http.JsonResponseHandler;
import com.amazonaws.services.iotdata.model.PublishRequest;
import com.amazonaws.transform.JsonErrorUnmarshaller;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Collections;

/** The IoT data plane over its REST API, at the endpoint set by setEndpoint. */
public class AWSIotDataClient extends AmazonWebServiceClient {
    private final AWSCredentialsProvider awsCredentialsProvider;

    public AWSIotDataClient(AWSCredentialsProvider awsCredentialsProvider) {
        super(new ClientConfiguration());
        this.awsCredentialsProvider = awsCredentialsProvider;
        setServiceNameIntern("iotdata");
        setEndpoint("data.iot.us-east-1.amazonaws.com");
        endpointPrefix = "data.iot";
    }

    /** POST /topics/{topic}?qos=N with the payload as the body. */
    public void publish(PublishRequest publishRequest) {
        Request<PublishRequest> request = new DefaultRequest<>(publishRequest, "AWSIotData");
        request.setHttpMethod(HttpMethodName.POST);
        request.setResourcePath("/topics/" + publishRequest.getTopic());
        if (publishRequest.getQos() != null) {
            request.addParameter("qos", publishRequest.getQos().toString());
        }
        ByteBuffer payload = publishRequest.getPayload().duplicate();
        byte[] body = new byte[payload.remaining()];
        payload.get(body);
        request.setContent(new ByteArrayInputStream(body));
        request.addHeader("Content-Length", Integer.toString(body.length));
        request.addHeader("Content-Type", "application/octet-stream");
        request.setEndpoint(endpoint);
        request.setTimeOffset(timeOffset);
        ExecutionContext executionContext = createExecutionContext(request);
        executionContext.setCredentials(awsCredentialsProvider.getCredentials());
        // No unmarshaller reads the reply, so publish returns nothing, whereas the SDK's publish
        // returns a PublishResult.
        client.execute(request, new JsonResponseHandler<Void>(null),
                new JsonErrorResponseHandler(Collections.singletonList(new JsonErrorUnmarshaller())), executionContext);
    }
}
