// Stand-in for the game engine's engine object (no name in the project: the activity's n() and
// field e_4). It holds the camera, the lock and the scene shown, and runs the update loop on the
// main looper, one tick every 1000/60 ms by Handler, so Robolectric's clock drives it: timers and
// other update handlers, entity modifiers, the camera (chase, update handler, HUD), then the
// runnables queued by runOnUpdateThread.
package u5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import app.audio.VolumeListener;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;
import z3.b_2;
import z4.InputEvent;

public class Engine {
    private static final long TICK_MS = 1000 / 60;

    private final e4.b_2 options;
    private final ReentrantLock lock = new ReentrantLock();
    private final ArrayList<Runnable> queue = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VolumeListener musicManager;
    private k4.e_2 scene;
    private boolean running;
    private long lastTick;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            onUpdate((now - lastTick) / 1000f);
            lastTick = now;
            if (running) handler.postDelayed(this, TICK_MS);
        }
    };

    public Engine(e4.b_2 options) {
        this.options = options;
        musicManager = options.a().needsMusic() ? new VolumeListener() : null;
    }

    public e4.b_2 getOptions() {
        return options;
    }

    /** The camera. */
    public b_2 d() {
        return options.getCamera();
    }

    /** The engine lock, held while a tick runs. */
    public ReentrantLock i() {
        return lock;
    }

    /** The scene shown. */
    public k4.e_2 u() {
        return scene;
    }

    public void O(k4.e_2 scene) {
        this.scene = scene;
        scene.setCamera(d());
    }

    public VolumeListener getMusicManager() {
        return musicManager;
    }

    public void start() {
        if (running) return;
        running = true;
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    /** Pauses the update loop (the activity pauses). */
    public void c(Context context) {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void runOnUpdateThread(Runnable runnable) {
        synchronized (queue) {
            queue.add(runnable);
        }
    }

    /** One tick of the update loop. */
    public void onUpdate(float seconds) {
        lock.lock();
        try {
            if (scene != null) scene.onUpdate(seconds);
            d().onUpdate(seconds);
            ArrayList<Runnable> due;
            synchronized (queue) {
                due = new ArrayList<>(queue);
                queue.clear();
            }
            for (Runnable runnable : due) runnable.run();
        } finally {
            lock.unlock();
        }
    }

    /** Gives a touch in camera coordinates to the scene shown. */
    public boolean onTouch(InputEvent event) {
        lock.lock();
        try {
            return scene != null && scene.dispatchTouch(event);
        } finally {
            lock.unlock();
        }
    }
}
