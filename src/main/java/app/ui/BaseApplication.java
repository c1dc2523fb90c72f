/*
 * Abstract Application base that holds a process-wide static flag and label.
 */
package app.ui;

import android.app.Application;

public abstract class BaseApplication extends Application {
    public static boolean initialized;
    public static String label = "";
}
