// Stand-in for the cocos2d-x game (its C++ side calling TlRun's Java through JNI) and for the player's phone.
// Start: mvn -q -B test-compile exec:exec, then commands on standard input, one a line, until end of input or quit.
// Game (one game thread, by reflection as JNI): login | buy GOODSREGISTERID | mminit APPID APPKEY | mmbuy PAYCODE
//   | invite | share SCORE | rank | score N | friends | wanyou | toast TEXT | dialog TEXT | dismiss | event ID LABEL
//   | jnitest | authcode [CODE]
// Phone (main thread): sim [OPERATOR] | install PACKAGE | type TEXT | tap TEXT [N] | drag | back | quit
// Each command prints "> COMMAND", then what came back, as it came: NAME -> RESULT (mminit, jnitest), exception: E,
// opened: ACTIVITY K=V.. / closed: ACTIVITY (declared activities the app started), started intent: ACTION DATA K=V..,
// toast: T, dialog: A | B (its visible texts) / dialog closed: A | B, screen: A | B (top screen's visible texts, list
// rows in order), CSharpCallBack.NAME ARGS (game-thread poll of the callBackHandlers); last, any showing dialog and
// the screen not yet printed for this command. tap TEXT N: the Nth visible view showing TEXT, dialogs first.
// In a Robolectric test: c = new TlRunConsole(); c.start(); String out = c.run("buy G1"); ... c.close() (in @After).
package tlrun.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.*;

import com.zenlanor.tlrun.TlRun;

import java.io.*;
import java.lang.reflect.*;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.*;
import org.junit.runner.notification.Failure;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/**
 * Unlike a real phone, where the main thread runs on its own, the Robolectric main looper and
 * clock here move only when this class drives them (in settle, idle and the waits in onGame), so
 * what the app posts is seen only at those points.
 */
@RunWith(RobolectricTestRunner.class)
public class TlRunConsole {
	/** The game's GL thread: every game command and handler poll runs here. */
	private static final ExecutorService GAME = pool("GLThread");
	/** AsyncTasks wait here until the main looper is idle, then run one at a time (as AsyncTask.execute does). */
	private static final LinkedBlockingQueue<Runnable> QUEUED = new LinkedBlockingQueue<>();
	private static final ExecutorService TASKS = pool("AsyncTask");
	private Future<?> task;

	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private Application app;
	private GameServer server;
	private PrintStream oldOut;
	private int toasts;
	private List<String> seen = new ArrayList<>();
	private String screen = "";
	private final List<String> told = new ArrayList<>();

	public static void main(String[] args) {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		Result r = new JUnitCore().run(TlRunConsole.class);
		for (Failure f : r.getFailures())
			System.err.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void console() throws Exception {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String l; (l = in.readLine()) != null && !l.trim().equals("quit");)
			if (!l.isBlank())
				run(l);
		close();
	}

	private static ExecutorService pool(String name) {
		return Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, name);
			t.setDaemon(true);
			return t;
		});
	}

	/** Starts the game server and TlRun; returns what was printed. */
	public String start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A new phone: no 360 sign-in, no scores or invites, no callbacks yet.
		com.qihoo.gamecenter.sdk.plugin.utils.AccountUtils.reset();
		com.qihoo.gamecenter.sdk.plugin.DispatcherImpl.SCORES.clear();
		com.qihoo.gamecenter.sdk.plugin.DispatcherImpl.INVITED.clear();
		ShadowCSharpCallBack.CALLS.clear();
		PrintStream out = oldOut = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				write(new byte[] { (byte) b }, 0, 1);
			}

			public void write(byte[] b, int o, int n) {
				log.write(b, o, n);
				out.write(b, o, n);
			}
		}, true, StandardCharsets.UTF_8));
		QUEUED.clear();
		ShadowPausedAsyncTask.overrideExecutor(QUEUED::add);
		server = new GameServer();
		server.start();
		toasts = shadowOf(app).getShownToasts().size();
		stack.add(Robolectric.buildActivity(TlRun.class).setup());
		System.out.println("TlRun started");
		return after();
	}

	public void close() {
		server.stop();
		System.setOut(oldOut);
	}

	/** Runs one command line; returns (and prints) everything printed for it. */
	public String run(String line) {
		log.reset();
		System.out.println("> " + line);
		String[] w = line.trim().split("\\s+", 2);
		String c = w[0], a = w.length > 1 ? w[1] : null;
		try {
			if (!phone(c, a))
				onGame(() -> game(c, a));
		} catch (Throwable t) {
			fail(t);
		}
		return after();
	}

	private String after() {
		told.clear();
		settle();
		try {
			onGame(() -> {
				for (String k : new String[] { "ThirdParty.QHSDK.QHLogin.QHLogin", "ThirdParty.MMSDK.IAPListener",
						"ThirdParty.QHSDK.QHPurchase.QHPurchaseCore" })
					call(k(k), "callBackHandler");
				return null;
			});
		} catch (Throwable t) {
			fail(t);
		}
		show(true);
		return new String(log.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void fail(Throwable t) {
		while ((t instanceof InvocationTargetException || t instanceof ExecutionException) && t.getCause() != null)
			t = t.getCause();
		System.out.println("exception: " + t);
	}

	// ---- game side: JNI-like calls on the game thread

	private static Class<?> k(String name) throws ClassNotFoundException {
		return Class.forName("com.zenlanor." + name);
	}

	private static Object make(String name) throws Exception {
		return k(name).getDeclaredConstructor().newInstance();
	}

	/** Calls a method by name and argument count, whatever its access (a Class target: a static method). */
	private static Object call(Object t, String name, Object... args) throws Exception {
		Objects.requireNonNull(t, name + ": no instance");
		for (Class<?> c = t instanceof Class ? (Class<?>) t : t.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(t instanceof Class ? null : t, args);
				}
		throw new NoSuchMethodException(name);
	}

	private static Object result(String name, Object result) {
		System.out.println(name + " -> " + result);
		return result;
	}

	/**
	 * A JNI call from the game has no time limit, but here the game thread is waited on in
	 * one-second steps, pumping the main looper between them, and after 31 steps a
	 * TimeoutException is thrown; an exception from the called method comes back wrapped and is
	 * printed by fail instead of being left pending for C++.
	 */
	private Object onGame(Callable<Object> job) throws Exception {
		Future<Object> f = GAME.submit(job);
		for (int i = 0;; i++)
			try {
				return f.get(1, TimeUnit.SECONDS);
			} catch (TimeoutException e) {
				if (i == 30)
					throw e;
				idle();
			}
	}

	private Object game(String c, String a) throws Exception {
		Object qh = call(k("ThirdParty.QHSDK.utils.QHMain"), "getInstance"), tl = TlRun.getInstance();
		switch (c) {
		case "login":
			return call(qh, "Do360Login");
		case "buy":
			return call(make("ThirdParty.QHSDK.QHPurchase.QHPurchaseCore"), "QHPlaceOrder", a, a, 1, 0, 0);
		case "mminit":
			String[] p = a.split("\\s+");
			return result("QuerySP", call(make("ThirdParty.MMSDK.IAPMain"), "QuerySP", p[0], p[1]));
		case "mmbuy":
			return call(call(k("ThirdParty.MMSDK.IAPMain"), "getInstance"), "OnOrder", a);
		case "invite":
			return call(qh, "InviteFriend");
		case "share":
			return call(qh, "doSdkCheckBindSinaWeibo", Integer.parseInt(a));
		case "rank":
			return call(qh, "GetRank");
		case "score":
			return call(qh, "UploadScore", Integer.parseInt(a));
		case "friends":
			return call(qh, "doSdkGetFriend", qh.getClass().getField("mQihooUserInfo").get(qh),
					qh.getClass().getField("mTokenInfo").get(qh));
		case "wanyou":
			return call(tl, "CallWanYouFun");
		case "toast":
			return call(tl, "SendShowToastMsg_CSharp", a);
		case "dialog":
			return call(tl, "SendShowDlgMsg", a);
		case "dismiss":
			return call(tl, "dismissDlg");
		case "event":
			String[] e = a.split("\\s+", 2);
			return call(make("ThirdParty.UMengSDK.UMengMain"), "event_event", e[0], e[1]);
		case "jnitest":
			Object j = make("tlrun.JNITEST");
			result("voidTest", call(j, "voidTest"));
			result("intTest", call(j, "intTest"));
			return result("stringTest", call(j, "stringTest"));
		case "authcode":
			return call(qh, "onGotAuthorizationCode", a == null ? "" : a);
		}
		System.out.println("unknown command: " + c);
		return null;
	}

	// ---- phone side, on the main thread

	private boolean phone(String c, String a) {
		if (top() == null && c.matches("type|tap|drag|back")) {
			System.out.println("no screen");
			return true;
		}
		switch (c) {
		case "sim":
			List<Context> all = new ArrayList<>(List.of(app));
			for (ActivityController<? extends Activity> x : stack)
				all.add(x.get());
			for (Context x : all) {
				ShadowTelephonyManager t = shadowOf(x.getSystemService(TelephonyManager.class));
				t.setSimOperator(a == null ? "" : a);
				t.setSimState(a == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
			}
			return true;
		case "install":
			PackageInfo p = new PackageInfo();
			p.packageName = a;
			p.applicationInfo = new ApplicationInfo();
			p.applicationInfo.packageName = a;
			// On a phone the installed package would bring its own activities; here only its
			// PackageInfo is registered, so an intent aimed at it still finds no declared activity
			// and is printed as a started intent.
			shadowOf(app.getPackageManager()).installPackage(p);
			return true;
		case "type":
			View f = top().getCurrentFocus();
			if (!(f instanceof EditText))
				f = first(EditText.class);
			if (f == null)
				System.out.println("no text field");
			else
				((EditText) f).setText(a == null ? "" : a);
			return true;
		case "tap":
			tap(a);
			return true;
		case "drag":
			drag();
			return true;
		case "back":
			List<Dialog> d = dialogs();
			if (d.isEmpty())
				top().onBackPressed();
			else
				d.get(d.size() - 1).onBackPressed();
			return true;
		}
		return false;
	}

	private void tap(String a) {
		String text = a == null ? "" : a.replaceFirst("\\s+\\d+$", "");
		int n = text.equals(a) ? 1 : Integer.parseInt(a.substring(text.length()).trim());
		List<View> roots = new ArrayList<>();
		for (Dialog d : dialogs())
			roots.add(0, d.getWindow().getDecorView());
		if (top() != null)
			roots.add(top().getWindow().getDecorView());
		for (View r : roots)
			for (View v : views(r, new ArrayList<>()))
				if ((v instanceof TextView && text.equals(((TextView) v).getText().toString())
						|| text.equals(String.valueOf(v.getContentDescription()))) && --n == 0) {
					click(v);
					return;
				}
		System.out.println("no view: " + a);
	}

	/** Clicks as a finger would: the nearest clickable view, or the list row holding it. */
	private static void click(View v) {
		for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null)
			if (x.isClickable()) {
				x.performClick();
				return;
			} else if (x.getParent() instanceof AdapterView) {
				AdapterView<?> l = (AdapterView<?>) x.getParent();
				int pos = l.getPositionForView(x);
				l.performItemClick(x, pos, l.getItemIdAtPosition(pos));
				return;
			}
		v.performClick();
	}

	private void drag() {
		AbsListView l = first(AbsListView.class);
		if (l == null) {
			System.out.println("no list");
			return;
		}
		float x = l.getWidth() / 2f, y = l.getHeight() * 0.8f;
		long t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 6; i++)
			l.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y -= l.getHeight() * 0.1f, 0));
		idle();
		System.out.println("screen: " + texts(top().getWindow().getDecorView()));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, x, y, 0));
	}

	// ---- the main looper, started activities, what is shown

	private static void idle() {
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} catch (Throwable t) {
			fail(t);
		}
	}

	private static long ms() {
		return System.nanoTime() / 1000000;
	}

	/**
	 * Runs the main looper one task at a time, then a queued AsyncTask, then the clock to delayed tasks due within
	 * 1.5 s of the last news, showing each change, until nothing new happens for 300 ms (at most 5 s).
	 */
	private void settle() {
		ShadowLooper l = shadowOf(Looper.getMainLooper());
		long start = ms(), quiet = start, base = SystemClock.uptimeMillis();
		while (ms() - start < 5000) {
			int before = log.size();
			boolean news = false;
			try {
				while (ms() - start < 5000) {
					long next = l.getNextScheduledTaskTime().toMillis();
					if (!l.isIdle()) {
						l.runOneTask();
						news = true;
					} else if (!QUEUED.isEmpty() && (task == null || task.isDone())) {
						task = TASKS.submit(QUEUED.poll());
						try {
							task.get(2, TimeUnit.SECONDS);
						} catch (TimeoutException e) {
						}
						news = true;
					} else if (next > 0 && next <= base + 1500)
						l.idleFor(Duration.ofMillis(Math.max(next - SystemClock.uptimeMillis(), 0)));
					else
						break;
					activities();
					show(false);
				}
				activities();
				show(false);
			} catch (Throwable t) {
				fail(t);
			}
			if (news || log.size() != before || task != null && !task.isDone()) {
				quiet = ms();
				base = SystemClock.uptimeMillis();
			} else if (ms() - quiet >= 300)
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Prints new toasts, dialogs shown or closed, a changed top screen; at the end of a command, all not yet told. */
	private void show(boolean end) {
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++)
			System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
		List<String> now = new ArrayList<>();
		for (Dialog d : dialogs())
			now.add(texts(d.getWindow().getDecorView()));
		for (String x : seen)
			if (!now.contains(x))
				System.out.println("dialog closed: " + x);
		for (String x : now)
			if (!seen.contains(x) || end && !told.contains(x)) {
				System.out.println("dialog: " + x);
				told.add(x);
			}
		seen = now;
		String s = top() == null ? "" : texts(top().getWindow().getDecorView());
		if (!s.equals(screen) || end && !told.contains(s) && !s.isEmpty()) {
			System.out.println("screen: " + s);
			told.add(s);
		}
		screen = s;
	}

	@SuppressWarnings("unchecked")
	private void activities() {
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			ComponentName cn = i.getComponent();
			Class<? extends Activity> k = null;
			try {
				app.getPackageManager().getActivityInfo(cn, 0);
				k = (Class<? extends Activity>) Class.forName(cn.getClassName());
			} catch (Exception e) {
				System.out.println("started intent: " + i.getAction() + " " + i.getData() + extras(i));
			}
			if (k != null) {
				System.out.println("opened: " + k.getSimpleName() + extras(i));
				// setup creates, starts and resumes the new screen at once, while the screen below
				// is neither paused nor stopped as on a phone, and a result the new screen sets is
				// never delivered back to onActivityResult.
				stack.add(Robolectric.buildActivity(k, i).setup());
			}
			closeFinished();
		}
		closeFinished();
	}

	private void closeFinished() {
		for (int j = stack.size() - 1; j >= 0; j--)
			if (stack.get(j).get().isFinishing()) {
				System.out.println("closed: " + stack.get(j).get().getClass().getSimpleName());
				// Unlike on a phone, the screen left on top is not resumed again after this one is
				// destroyed.
				stack.remove(j).pause().stop().destroy();
			}
	}

	private static String extras(Intent i) {
		StringBuilder b = new StringBuilder();
		Bundle x = i.getExtras();
		if (x != null)
			for (String key : new TreeSet<>(x.keySet()))
				b.append(' ').append(key).append('=').append(x.get(key));
		return b.toString();
	}

	private Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Showing dialogs of the top screen (or of no activity), oldest first. */
	private List<Dialog> dialogs() {
		List<Dialog> l = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity))
				c = ((ContextWrapper) c).getBaseContext();
			if (d.isShowing() && (c == top() || !(c instanceof Activity)))
				l.add(d);
		}
		return l;
	}

	private static List<View> views(View v, List<View> out) {
		if (v.getVisibility() == View.VISIBLE) {
			out.add(v);
			if (v instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
					views(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	private <T> T first(Class<T> type) {
		for (View v : views(top().getWindow().getDecorView(), new ArrayList<>()))
			if (type.isInstance(v))
				return type.cast(v);
		return null;
	}

	/** Visible texts in child order: TextView texts (an empty EditText: its hint), clickable views' descriptions. */
	private static String texts(View root) {
		List<String> l = new ArrayList<>();
		for (View v : views(root, new ArrayList<>())) {
			CharSequence s = v instanceof TextView ? ((TextView) v).getText() : v.isClickable() ? v.getContentDescription() : null;
			if (v instanceof EditText && s.length() == 0)
				s = ((EditText) v).getHint();
			if (s != null && s.length() > 0)
				l.add(s.toString());
		}
		return String.join(" | ", l);
	}
}
