/*
 * Host fix (test support, not part of the app): Robolectric's own ShadowViewAnimator keeps the shown
 * child's index apart from ViewAnimator's, so it is not moved when a child before it is removed
 * (ViewAnimator.removeViewAt does that on a device), and CContentSwitcher's next view stays hidden.
 * This shadow replaces it with none of its own methods: ViewAnimator's real code runs, as on a device.
 * robolectric.properties registers it for every run and test.
 */
package stubs;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(ViewAnimator.class)
public class CStubViewAnimator extends ShadowViewGroup {
}
