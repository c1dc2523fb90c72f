package flow;

/**
 * App-wide flag that ChooseOption sets while the user is away in the camera or the gallery
 * (true) and clears for its in-screen actions (false), so that coming back from the picker is not
 * taken for a return to the app.
 */
public final class FlowState {
    public static boolean active;
}
