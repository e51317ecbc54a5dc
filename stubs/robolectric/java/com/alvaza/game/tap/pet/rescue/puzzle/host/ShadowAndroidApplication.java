/*
 * Runs a libGDX app with no GL device: initialize fills Gdx's statics with interface proxies whose
 * state maps tests read back through stub(proxy), and starts a frame Runnable on the main Looper.
 * Each frame takes its delta from Robolectric's clock, so game time passes only when a test idles
 * the Looper. onResume and onPause start and stop that loop, and the listener is disposed once,
 * when the activity is finishing.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Graphics.BufferFormat;
import com.badlogic.gdx.Graphics.GraphicsType;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.backends.android.AndroidNet;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.GLVersion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the GL device: Robolectric has no EGL, so this shadow of libGDX's AndroidApplication
 * replaces its GLSurfaceView with a GL20 that does nothing, a window of W x H, silent audio that
 * remembers its state, and an input that keeps the InputProcessor. Frames run on the main Looper
 * every 16 ms of Robolectric's clock; the activity lifecycle is forwarded to the listener.
 */
@Implements(value = AndroidApplication.class, isInAndroidSdk = false)
public class ShadowAndroidApplication extends ShadowActivity {

	public static final int W = 480, H = 800, FRAME_MS = 16;

	@RealObject
	private AndroidApplication app;
	private ApplicationListener listener;
	private Graphics graphics;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = this::frame;
	private boolean created, running, firstResume = true, resumed, disposed;
	private long last;

	@Implementation
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		GdxNativesLoader.load();
		app.setApplicationLogger(new AndroidApplicationLogger());
		this.listener = listener;
		Map<String, Object> g = new HashMap<>();
		g.put("Width", W);
		g.put("Height", H);
		g.put("BackBufferWidth", W);
		g.put("BackBufferHeight", H);
		g.put("Type", GraphicsType.AndroidGL);
		g.put("GL20", stub(GL20.class, null));
		g.put("GLVersion", new GLVersion(ApplicationType.Android, "OpenGL ES 2.0", "", ""));
		g.put("BufferFormat", new BufferFormat(8, 8, 8, 0, 16, 0, 0, false));
		g.put("Density", 1f);
		g.put("BackBufferScale", 1f);
		// Integer division: 1000 / 16 gives 62, not 62.5.
		g.put("FramesPerSecond", 1000 / FRAME_MS);
		g.put("ContinuousRendering", true);
		graphics = stub(Graphics.class, g);
		ReflectionHelpers.setField(app, "listener", listener);
		ReflectionHelpers.setField(app, "input", stub(AndroidInput.class, null));
		ReflectionHelpers.setField(app, "audio", stub(AndroidAudio.class, null));
		ReflectionHelpers.setField(app, "files", new DefaultAndroidFiles(app.getAssets(), app, true));
		ReflectionHelpers.setField(app, "net", new AndroidNet(app, config));
		app.handler = new Handler(Looper.getMainLooper());
		setGdx();
		start();
	}

	@Implementation
	public Graphics getGraphics() {
		return graphics;
	}

	@Implementation
	protected void onResume() {
		setGdx();
		// The first resume comes before the first frame has run create, so no resume event is sent
		// for it; later resumes are delivered on the next frame.
		if (firstResume)
			firstResume = false;
		else
			resumed = true;
		start();
		reflector(ActivityReflector.class, app).onResume();
	}

	@Implementation
	protected void onPause() {
		stop();
		if (created && !disposed) {
			lifecycle(LifecycleListener::pause);
			listener.pause();
			if (app.isFinishing()) {
				lifecycle(LifecycleListener::dispose);
				listener.dispose();
				disposed = true;
			}
		}
		reflector(ActivityReflector.class, app).onPause();
	}

	@Implementation
	protected void onDestroy() {
		stop();
		reflector(ActivityReflector.class, app).onDestroy();
	}

	private void setGdx() {
		if (graphics == null)
			return;
		Gdx.app = app;
		Gdx.graphics = graphics;
		Gdx.gl = Gdx.gl20 = graphics.getGL20();
		Gdx.gl30 = null;
		Gdx.input = app.getInput();
		Gdx.audio = app.getAudio();
		Gdx.files = app.getFiles();
		Gdx.net = app.getNet();
	}

	private void start() {
		if (graphics != null && !running && !disposed) {
			running = true;
			last = SystemClock.uptimeMillis();
			handler.post(frame);
		}
	}

	private void stop() {
		running = false;
		handler.removeCallbacks(frame);
	}

	// One frame, in the order AndroidGraphics.onDrawFrame keeps: create/resize, resume, runnables, render.
	private void frame() {
		long now = SystemClock.uptimeMillis();
		float delta = (now - last) / 1000f;
		Map<String, Object> g = stub(graphics);
		g.put("DeltaTime", delta);
		g.put("RawDeltaTime", delta);
		last = now;
		handler.postDelayed(frame, FRAME_MS);
		if (!created) {
			created = true;
			listener.create();
			listener.resize(W, H);
		}
		if (resumed) {
			resumed = false;
			lifecycle(LifecycleListener::resume);
			listener.resume();
		}
		Array<Runnable> runnables = app.getRunnables(), executed = app.getExecutedRunnables();
		// Runnables posted during a frame are swapped out under the list's lock and run outside
		// it, so one posted while they run waits for the next frame.
		synchronized (runnables) {
			executed.clear();
			executed.addAll(runnables);
			runnables.clear();
		}
		for (Runnable r : executed)
			r.run();
		g.merge("FrameId", 0L, (id, one) -> (Long) id + 1);
		listener.render();
	}

	private void lifecycle(Consumer<LifecycleListener> event) {
		for (LifecycleListener l : app.getLifecycleListeners().toArray())
			event.accept(l);
	}

	/** The state a stand-in made by {@link #stub} remembers (setters, play/stop, touches). */
	public static Map<String, Object> stub(Object proxy) {
		return ((Stub) Proxy.getInvocationHandler(proxy)).state;
	}

	static <T> T stub(Class<T> type, Map<String, Object> state) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				new Stub(state == null ? new HashMap<>() : state)));
	}

	/**
	 * Answers every call of an interface: setX(v) is remembered and read back by getX()/isX(),
	 * play and pause/stop set "Playing" (play counts "Plays"), a GL20 gives out name 1 and reports
	 * every shader compiled and linked; anything else does nothing and returns 0, false or null.
	 */
	static class Stub implements InvocationHandler {
		final Map<String, Object> state;

		Stub(Map<String, Object> state) {
			this.state = state;
		}

		@Override
		public Object invoke(Object proxy, Method m, Object[] a) {
			String n = m.getName();
			int argc = a == null ? 0 : a.length;
			Class<?> r = m.getReturnType();
			switch (n) {
			case "equals": return proxy == a[0];
			case "hashCode": return System.identityHashCode(proxy);
			case "toString": return m.getDeclaringClass().getSimpleName() + state;
			case "newSound": return stub(Sound.class, null);
			case "newMusic": return stub(Music.class, null);
			case "play":
				state.put("Playing", true);
				state.merge("Plays", 1, (x, y) -> (Integer) x + 1);
				// A sound's play returns the running Plays count as its id, so the first play
				// gives 1 and the second gives 2.
				return r == long.class ? (long) (Integer) state.get("Plays") : null;
			case "pause": case "stop":
				state.put("Playing", false);
				return null;
			}
			if (n.startsWith("glGen") || n.startsWith("glCreate")) {
				if (r == int.class)
					return 1;
				for (Object o : a)
					if (o instanceof IntBuffer)
						for (int i = ((IntBuffer) o).position(); i < ((IntBuffer) o).limit(); i++)
							((IntBuffer) o).put(i, 1);
				return null;
			}
			if (n.startsWith("glGet") && argc > 1 && a[argc - 1] instanceof IntBuffer && a[argc - 2] instanceof Integer) {
				int pname = (Integer) a[argc - 2];
				IntBuffer b = (IntBuffer) a[argc - 1];
				b.put(b.position(), pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			if (n.startsWith("set") && argc == 1) {
				state.put(n.substring(3), a[0]);
				return null;
			}
			Object v = argc == 0 && n.startsWith("get") ? state.get(n.substring(3))
					: argc == 0 && n.startsWith("is") ? state.get(n.substring(2)) : null;
			if (v != null || !r.isPrimitive() || r == void.class)
				return v;
			if (r == boolean.class)
				return false;
			if (r == float.class)
				return 0f;
			if (r == long.class)
				return 0L;
			if (r == double.class)
				return 0d;
			return r == int.class ? (Object) 0 : r == char.class ? (Object) (char) 0 : r == short.class ? (Object) (short) 0 : (Object) (byte) 0;
		}
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onResume();

		@Direct
		void onPause();

		@Direct
		void onDestroy();
	}
}
