/*
 * Holds one shared FirebaseHelper in an AtomicReference, created through getInstance.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.atomic.AtomicReference;

public final class FirebaseHelper {

    private final static AtomicReference<FirebaseHelper> instance = new AtomicReference<>();

    private FirebaseHelper(Context ctx) {
    }

    public static FirebaseHelper getInstance(Context ctx) {
        // compareAndSet stores the new object only if none is stored yet, so every caller gets the
        // first stored instance even when a later call builds a spare one.
        instance.compareAndSet(null, new FirebaseHelper(ctx));
        return instance.get();
    }

    public static void initialize(@NonNull FirebaseApp app) {
    }
}
