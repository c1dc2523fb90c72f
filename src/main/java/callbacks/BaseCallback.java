package callbacks;

import config.Config;

/**
 * The simple rotate listener that ArActivityWrapper extends: its begin/rotate/end callbacks do
 * nothing of their own and were inlined into RotationDetector.
 */
public abstract class BaseCallback extends Config {
}
