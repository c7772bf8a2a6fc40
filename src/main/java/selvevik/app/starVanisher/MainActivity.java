/*
 * Every frame, touch and key reaches ActivityHost, and the activity's pause, resume and destroy
 * calls are forwarded to the host's screen.
 */
package selvevik.app.starVanisher;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import jp.obdeTia.ActivityHost;
import jp.obdeTia.PendingEvent;

/**
 * The start: the GL view under a root layout, the engine with the game's screen, and billing.
 */
public class MainActivity extends Activity {
    GLSurfaceView glView;
    public ActivityHost host;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        glView = new GLSurfaceView(this);
        root.addView(glView);
        setContentView(root);
        host = new ActivityHost(this, root, new BlowAwayGame());
        glView.setRenderer(host);
        glView.setOnTouchListener(host);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ActivityHost.pendingEvents.add(new PendingEvent(keyCode));
        // Every key is queued for the game loop. Back is reported as handled so the default back
        // behaviour does not close the activity, while other keys still go to it.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GLSurfaceView has to be told of pause and resume so that its render thread follows the
        // activity.
        glView.onPause();
        host.screen.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
        host.screen.onResume();
    }

    @Override
    protected void onDestroy() {
        host.screen.onDestroy();
        host.billing.unbind();
        super.onDestroy();
    }
}
