package app.ui;

import android.app.Application;

// Abstract class for handling app lifecycle events.
public abstract class BaseLifecycleCallbacks implements androidx.lifecycle.q_2, Application.ActivityLifecycleCallbacks {
}
