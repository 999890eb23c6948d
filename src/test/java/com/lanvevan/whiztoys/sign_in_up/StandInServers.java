package com.lanvevan.whiztoys.sign_in_up;

import android.content.Context;

import com.lanvevan.standin.CognitoStandIn;
import com.lanvevan.standin.DynamoDbStandIn;
import com.lanvevan.standin.IotStandIn;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.aws.AWSThread;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The servers that a signed-in app reaches (the Cognito, IoT and DynamoDB stand-ins), for each test in a new app process. */
public abstract class StandInServers {
    protected final Context app = RuntimeEnvironment.getApplication();
    protected CognitoStandIn cognito;
    protected IotStandIn iot;
    protected DynamoDbStandIn dynamoDb;

    @Before
    public void startServers() throws Exception {
        newProcess();
        cognito = CognitoStandIn.start(app);
        iot = IotStandIn.start(app.getString(R.string.iot_endpoint));
        dynamoDb = DynamoDbStandIn.start(app.getString(R.string.dynamodb_endpoint));
    }

    /** The process ends first, so its threads end against servers that still answer. */
    @After
    public void stopServers() throws Exception {
        newProcess();
        cognito.stop();
        iot.stop();
        dynamoDb.stop();
    }

    /** The app's singletons and the SDK's in-memory caches go, as when Android ends the process; stored preferences stay. */
    static void newProcess() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof AWSThread) thread.join(60000); // the old process's threads end with it
        }
        Field cache = Class.forName("com.amazonaws.internal.keyvaluestore.AWSKeyValueStore").getDeclaredField("cacheFactory");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        String[][] statics = {{"com.lanvevan.whiztoys.aws.CognitoHelper", "cognitoHelper"}, {"com.lanvevan.whiztoys.aws.AWSCognitoProviderClient", "client"},
                {"com.lanvevan.whiztoys.sign_in_up.SignInHelper", "helper"}, {"com.lanvevan.whiztoys.sign_in_up.SignInHelper", "userPool"},
                {"com.lanvevan.whiztoys.sign_in_up.SignInHelper", "externalProvider"}, {"butterknife.internal.DebouncingOnClickListener", "enabled"}};
        for (String[] s : statics) {
            Field field = Class.forName(s[0]).getDeclaredField(s[1]);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? true : null);
        }
    }
}
