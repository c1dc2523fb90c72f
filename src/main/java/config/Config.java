package config;

/**
 * Base of the rotate gesture's listener (RotationDetector keeps its listener under this type; the
 * callbacks of the almeros rotate listener it stood for were inlined into the detector), which
 * also holds the app's flag that keeps AppOpenManager from showing its ad: set while the user is
 * away in the camera or the gallery (ChooseOption), cleared when a screen's ads start.
 */
public class Config {
    /**
     * Static, so every screen shares it. It is false again whenever the process starts.
     */
    public static boolean adShowing;
}
