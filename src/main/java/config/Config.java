package config;

/**
 * Base of the rotate gesture's listener (RotationDetector keeps its listener under this type; the
 * callbacks of the almeros rotate listener it stood for were inlined into the detector), which
 * also holds the app's flag that a full-screen ad is up.
 */
public class Config {
    public static boolean adShowing;
}
