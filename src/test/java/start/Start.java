/*
 * Launches the activity named by -Dactivity, or a built-in default, after starting SdkServer, then
 * replays -Dsteps through step. Step locates views with find and can make reflective static calls.
 * After the launch and after each step, show pumps the main looper, prints only what is new since
 * the previous show, reprints the dialogs still showing, and has save write the next numbered
 * screenshot.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import sdkserver.SdkServer;

/**
 * Starts one program in Robolectric as Android would: the application (TwApplication) and the
 * activity from the manifest, with the server stand-in running. Then it does the steps given in
 * -Dsteps, separated by ';':
 * click:ID, type:ID=TEXT, item:ID=POSITION (an AdapterView's item), call:METHOD(ARG,...) (a
 * public static method of the activity, as the game's engine calls them).
 * After the start and each step it runs the main looper, prints the logs, toasts and dialogs
 * shown, and saves the screen to target/start-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Counts of log items, toasts and dialogs already printed. Show resumes from these counts, so
	 * each item is printed once; shot numbers the screenshots from start-0.png.
	 */
	private int logs;
	private int toasts;
	private int dialogs;
	private int shot;

	/** Runs the main looper until the condition holds or the time is up, letting background tasks finish. */
	public static void pump(BooleanSupplier until, long millis) {
		// t counts looper time at 50 ms per pass, while each pass also sleeps 20 ms of real time
		// for background threads. The condition is checked before each pass, so a millis of 3000
		// gives at most 60 passes, and a condition that already holds gives none.
		for (long t = 0; t < millis && !until.getAsBoolean(); t += 50) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
		}
	}

	@Test
	public void start() throws Exception {
		// The server is started before the activity is built, so requests made during launch
		// already find it.
		SdkServer.start();
		Class<? extends Activity> activityClass = Class.forName(System.getProperty("activity", "com.obvilor.towerdwellersgold.TowerDwellers")).asSubclass(Activity.class);
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), activityClass), 0);
		// Only the exact landscape value is matched. The qualifier is set before building, so the
		// activity starts with landscape resources.
		if (info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			RuntimeEnvironment.setQualifiers("+land");
		}
		Activity activity = Robolectric.buildActivity(activityClass).setup().get();
		System.out.println("== start " + activityClass.getName());
		show(activity);
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			if (step.trim().length() > 0) {
				System.out.println("== " + step.trim());
				step(activity, step.trim());
				show(activity);
			}
		}
	}

	private void step(Activity activity, String step) throws Exception {
		// kind is the text before the first ':', and a step without a ':' throws. The argument
		// splits at its first '=', so "type:setKey=a=b" types "a=b" into setKey.
		String kind = step.substring(0, step.indexOf(':'));
		String arg = step.substring(step.indexOf(':') + 1);
		String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
		String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
		if (kind.equals("click")) {
			find(activity, name).performClick();
		} else if (kind.equals("type")) {
			((TextView) find(activity, name)).setText(value);
		} else if (kind.equals("item")) {
			AdapterView<?> list = (AdapterView<?>) find(activity, name);
			int position = Integer.parseInt(value);
			// Passes the child view at that index and the adapter's id for that position.
			list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		} else if (kind.equals("call")) {
			String method = arg.substring(0, arg.indexOf('('));
			// Arguments lie between the first '(' and the last ')' and are split on each ','.
			// "pay()" gives one empty piece, which becomes no arguments, while "pay(3, true)"
			// gives "3" and " true".
			String[] args = arg.substring(arg.indexOf('(') + 1, arg.lastIndexOf(')')).split(",", -1);
			if (args.length == 1 && args[0].isEmpty()) {
				args = new String[0];
			}
			// Each public method with this name and argument count is invoked with a null target,
			// overloads included, so only static methods work. Parameters of type int and boolean
			// are parsed from trimmed text, and all others receive the piece as written, spaces
			// kept.
			for (Method m : activity.getClass().getMethods()) {
				if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
					Object[] values = new Object[args.length];
					for (int i = 0; i < args.length; i++) {
						Class<?> type = m.getParameterTypes()[i];
						values[i] = type == int.class ? (Object) Integer.parseInt(args[i].trim())
								: type == boolean.class ? (Object) Boolean.parseBoolean(args[i].trim()) : args[i];
					}
					System.out.println("= " + m.invoke(null, values));
				}
			}
		}
	}

	/** The view with that id name: in the dialogs shown, newest first, then in the activity. */
	private static View find(Activity activity, String name) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Index -1 stands for the activity's window, which is searched after every dialog from
		// newest to oldest; dialogs no longer showing are skipped. In each window the id is looked
		// up first in the app's package, then in android, and getIdentifier gives 0 for a name it
		// does not have.
		for (int i = shown.size() - 1; i >= -1; i--) {
			View root = i >= 0 ? shown.get(i).getWindow().getDecorView() : activity.getWindow().getDecorView();
			if (i >= 0 && !shown.get(i).isShowing()) {
				continue;
			}
			for (String pkg : new String[] {activity.getPackageName(), "android"}) {
				int id = activity.getResources().getIdentifier(name, "id", pkg);
				View view = id == 0 ? null : root.findViewById(id);
				if (view != null) {
					return view;
				}
			}
		}
		throw new IllegalArgumentException("no view " + name);
	}

	private void show(Activity activity) throws Exception {
		// The condition is never true, so this always runs the full three seconds.
		pump(() -> false, 3000);
		List<ShadowLog.LogItem> items = ShadowLog.getLogs();
		for (; logs < items.size(); logs++) {
			ShadowLog.LogItem item = items.get(logs);
			// Drops a leading "[ ... ] " prefix from each message, up to the first " ] ".
			System.out.println("log " + item.tag + ": " + item.msg.replaceFirst("^\\[ .*? \\] ", ""));
		}
		List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shownToasts.size(); toasts++) {
			System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shownToasts.get(toasts)), "text"));
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogs < shown.size(); dialogs++) {
			System.out.println("dialog " + shown.get(dialogs).getClass().getSimpleName() + ": " + texts(shown.get(dialogs).getWindow().getDecorView()));
		}
		// Unlike the loop above, this prints every dialog that is still showing again at each
		// show.
		for (Dialog dialog : shown) {
			if (!dialog.isShowing()) {
				continue;
			}
			System.out.println("showing dialog: " + texts(dialog.getWindow().getDecorView()));
		}
		save(activity);
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			// Collects, depth first, the text of each visible, non-empty TextView in brackets.
			// Only the TextView's own visibility is checked.
			return view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0 ? "[" + ((TextView) view).getText() + "] " : "";
		}
		StringBuilder texts = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}

	/** Draws the activity's window, and each dialog showing over it, into target/start-N.png. */
	private void save(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The activity window fills the display exactly. Dialogs then draw over it in shown order,
		// each one measured against the display size.
		draw(decor, canvas, width, height, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				draw(dialog.getWindow().getDecorView(), canvas, width, height, mode(lp.width), mode(lp.height));
			}
		}
		// The file is written under target, relative to the working directory, and that folder
		// must already exist.
		File file = new File("target", "start-" + shot++ + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getPath());
	}

	/** A dialog window sized to the screen fills it, one that wraps its content is drawn at its size. */
	private static int mode(int size) {
		// Any other size, whether MATCH_PARENT or a fixed pixel size, is measured exactly at the
		// display's width or height.
		return size == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
	}

	private static void draw(View view, Canvas canvas, int width, int height, int widthMode, int heightMode) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, widthMode), View.MeasureSpec.makeMeasureSpec(height, heightMode));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		int save = canvas.save();
		// Centers the view: a 400x200 dialog on a 480x800 display is shifted by (40, 300).
		// restoreToCount then drops the shift, so the next view starts at the origin again.
		canvas.translate((width - view.getMeasuredWidth()) / 2f, (height - view.getMeasuredHeight()) / 2f);
		view.draw(canvas);
		canvas.restoreToCount(save);
	}
}
