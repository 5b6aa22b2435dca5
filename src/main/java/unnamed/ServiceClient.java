/*
 * Abstract client for a service connection, created through Builder; build rejects a null Context
 * with IllegalArgumentException and otherwise returns a ServiceClientImpl. Every member carries
 * @UiThread, marking it for the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

public abstract class ServiceClient {

    @UiThread
    public static ServiceClient.Builder newBuilder(@NonNull Context context) {
        return new ServiceClient.Builder(context);
    }

    @UiThread
    public abstract void disconnect();

    @UiThread
    public abstract void addEvent(@NonNull AdReporter adReporter);

    @UiThread
    public abstract boolean isConnected();

    @UiThread
    public abstract AdResponse getInfo() throws RemoteException;

    /**
     * 建造者模式来创建 {@link ServiceClient} 的实例。
     */
    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        @UiThread
        public ServiceClient build() {
            // The null check sits in build rather than newBuilder, so newBuilder(null) succeeds
            // and the failure comes only at build.
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new ServiceClientImpl(context);
        }
    }
}
