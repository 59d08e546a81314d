/*
 * Before each test's Application is set up, clears the hasInit flag on both ARouter launcher
 * classes and empties Warehouse through reflection, so the app's init registers its routes again.
 */
package com.dravomex.community.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** ARouter keeps its state in statics, which outlive Robolectric's per-test Application: reset before each test. */
public class ARouterResetPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            for (String c : new String[] {"com.alibaba.android.arouter.launcher.ARouter",
                                          "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field f = Class.forName(c).getDeclaredField("hasInit");
                f.setAccessible(true);
                // The field is set with a null target because hasInit is static.
                f.setBoolean(null, false);
            }
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            // A missing class or member stops test setup rather than letting the test run with
            // leftover routes.
            throw new IllegalStateException(e);
        }
    }
}
