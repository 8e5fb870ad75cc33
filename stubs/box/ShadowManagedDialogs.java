// HOST MEND (Robolectric stands in for Android): Robolectric's ShadowActivity calls onCreateDialog
// and onPrepareDialog only when it first creates a dialog, before the dialog has its views. This
// shadow runs Android's own showDialog, dismissDialog and removeDialog instead, which create the
// dialog with its views and call onPrepareDialog on every showing. Registered in
// src/test/resources/robolectric.properties.
package box;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return reflector(AndroidDialogs.class, activity).showDialog(id, args);
	}

	@Implementation
	protected void dismissDialog(int id) {
		reflector(AndroidDialogs.class, activity).dismissDialog(id);
	}

	@Implementation
	protected void removeDialog(int id) {
		reflector(AndroidDialogs.class, activity).removeDialog(id);
	}

	@ForType(Activity.class)
	interface AndroidDialogs {
		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void dismissDialog(int id);

		@Direct
		void removeDialog(int id);
	}
}
