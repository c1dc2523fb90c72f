package dalladex.com.facee.funnyface;

import android.view.View;

import java.util.ArrayList;

/**
 * The warp state of the face-morph editor: current is the mesh on screen in view; undoStack holds
 * a copy per finished stroke (its top equals current), redoStack what undo took off.
 */
public final class DialogHolder {
    /**
     * False until the controller builds a mesh from a non-null photo; until then nothing is drawn
     * or warped.
     */
    public boolean ready;
    public View view;
    public MeshState current;
    /**
     * Entry 0 is the unwarped mesh that reset restores.
     */
    public final ArrayList<MeshState> undoStack = new ArrayList<>();
    public final ArrayList<MeshState> redoStack = new ArrayList<>();
}
