/*
 * Starts Fabric with Crashlytics as its only kit, and makes it debuggable whenever Logger is
 * enabled.
 */
package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class FabricInitializer {
    // hands out a new instance on every call
    public static synchronized FabricInitializer getInstance()
    {
        return new FabricInitializer();
    }

    public void initFabric(Context ctx)
    {
        Fabric.with(new Fabric.Builder(ctx).kits(new Kit[]{new Crashlytics()}).debuggable(Logger.isEnabled()).build());
    }
}
