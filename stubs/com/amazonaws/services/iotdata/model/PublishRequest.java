/* Stand-in for the AWS IoT SDK for Android: a small working replacement of the members this app calls, on aws-android-sdk-core; not the library. */
package com.amazonaws.services.iotdata.model;

import com.amazonaws.AmazonWebServiceRequest;

import java.nio.ByteBuffer;

/** One message for a topic, with its quality of service. */
public class PublishRequest extends AmazonWebServiceRequest {
    private String topic;
    private ByteBuffer payload;
    private Integer qos;

    public String getTopic() {
        return topic;
    }

    public ByteBuffer getPayload() {
        return payload;
    }

    public Integer getQos() {
        return qos;
    }

    public PublishRequest withTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public PublishRequest withPayload(ByteBuffer payload) {
        this.payload = payload;
        return this;
    }

    public PublishRequest withQos(Integer qos) {
        this.qos = qos;
        return this;
    }
}
