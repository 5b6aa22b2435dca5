package unnamed;

import android.content.Context;

public interface Loader<T> {

	/**
	 * Builds a T from a Context; any failure surfaces as a thrown exception.
	 */
	T load(Context context) throws Exception;

}
