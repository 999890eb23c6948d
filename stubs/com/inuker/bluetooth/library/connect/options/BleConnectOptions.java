/* Stand-in for BluetoothKit (com.inuker.bluetooth.library): a small working replacement of the members this app calls; not the library. */
package com.inuker.bluetooth.library.connect.options;

/** Connect settings; BluetoothClient's in-process devices answer at once, so they are only kept. */
public class BleConnectOptions {
    final int connectRetry, connectTimeout, serviceDiscoverRetry, serviceDiscoverTimeout;

    BleConnectOptions(Builder b) {
        connectRetry = b.connectRetry;
        connectTimeout = b.connectTimeout;
        serviceDiscoverRetry = b.serviceDiscoverRetry;
        serviceDiscoverTimeout = b.serviceDiscoverTimeout;
    }

    public static class Builder {
        int connectRetry, connectTimeout = 30000, serviceDiscoverRetry, serviceDiscoverTimeout = 30000;

        public Builder setConnectRetry(int retry) { connectRetry = retry; return this; }
        public Builder setConnectTimeout(int timeout) { connectTimeout = timeout; return this; }
        public Builder setServiceDiscoverRetry(int retry) { serviceDiscoverRetry = retry; return this; }
        public Builder setServiceDiscoverTimeout(int timeout) { serviceDiscoverTimeout = timeout; return this; }
        public BleConnectOptions build() { return new BleConnectOptions(this); }
    }
}
