package app.events;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base activity of the app's screens (the AppCompatActivity role): adapters and download
 * tasks keep their screen under this type, and CameraView takes it as a lifecycle owner.
 */
public class HostActivity extends AppCompatActivity {
}
