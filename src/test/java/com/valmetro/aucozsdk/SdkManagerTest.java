/*
 * Tests SdkManager under Robolectric against StubServer, started once for the class: each test
 * begins a fresh run bound to a plain activity, plays the browser's part of sign-in, and checks
 * the users handed to a list; manager, game and the stub's tokens are shared.
 */
package com.valmetro.aucozsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.webkit.WebView;
import com.valmetro.aucozsdk.model.User;
import com.valmetro.aucozsdk.model.core.Api;
import com.valmetro.aucozsdk.model.service.SdkManager;
import com.valmetro.aucozsdk.ui.SdkDialog;
import java.net.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
	static Activity game;
	static SdkManager manager;
	List<User> users = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.main(null);
	}

	// A new run of the game.
	@Before
	public void newRun() {
		// Dropping the singleton mimics a restarted game, so only what the manager stored, such as
		// its token, carries over.
		ReflectionHelpers.setStaticField(SdkManager.class, "instance", null);
		// Background work runs at once on the calling thread; results are still posted to the main
		// looper, hence the idleMainLooper calls.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		(manager = SdkManager.getInstance()).init(game = Robolectric.setupActivity(Activity.class));
	}

	static SdkDialog openedDialog() {
		android.content.Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(SdkDialog.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SdkDialog.class, intent).setup().get();
	}

	// The browser's part.
	static void signIn(SdkDialog dialog, String name) throws Exception {
		WebView webview = dialog.findViewById(R.id.dialog_webview);
		// The connection follows the stub's redirect, so getURL then holds the token: the name Ana
		// gives signin?accesstoken= plus a new UUID, and an empty name gives an empty token.
		URLConnection page = new URL(shadowOf(webview).getLastLoadedUrl() + "?name=" + name).openConnection();
		page.getInputStream().close();
		shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, page.getURL().toString());
		idleMainLooper();
	}

	@Test
	public void signInThroughDialog() throws Exception {
		manager.getUser(users::add);
		SdkDialog dialog = openedDialog();
		// An empty token closes the dialog yet gives no user; the test then expects another
		// dialog, and Ana as the first user.
		signIn(dialog, "");
		assertTrue(dialog.isFinishing());
		signIn(openedDialog(), "Ana");
		assertEquals("Ana", users.get(0).getName());
		// Passing true asks for sign-in again although a user is known.
		manager.getUser(users::add, true);
		signIn(openedDialog(), "Bo");
		assertEquals("Bo", users.get(1).getName());
		newRun();
		assertEquals("Bo", StubServer.tokens.get(manager.getAccessToken()));
	}

	@Test
	public void storedTokenAsksServerOnceUntilSignout() throws Exception {
		StubServer.tokens.put("known", "Bo");
		manager.updateAccessToken("known");
		newRun();
		manager.getUser(users::add);
		idleMainLooper();
		// No idle is needed: the second call gets the same User object at once, with no new
		// request.
		manager.getUser(users::add);
		assertEquals("Bo", users.get(0).getName());
		assertSame(users.get(0), users.get(1));
		manager.signoutUser();
		newRun();
		manager.getUser(users::add);
		openedDialog();
		// The server has forgotten the token.
		manager.updateAccessToken("known");
		manager.getUser(users::add);
		idleMainLooper();
		// A token the stub no longer maps gives the callback null.
		assertNull(users.get(2));
		String server = Api.server;
		// Nothing listens on port 1, so the call fails and also yields null; the address is
		// restored before asserting.
		Api.server = "http://localhost:1/";
		manager.getUser(users::add);
		idleMainLooper();
		Api.server = server;
		assertNull(users.get(3));
	}

	@Test
	public void forcedCheckOpensDialogThatCloseFinishes() {
		manager.updateAccessToken("known");
		manager.getUser(users::add, true);
		SdkDialog dialog = openedDialog();
		dialog.findViewById(R.id.dialog_imageclose).performClick();
		assertTrue(dialog.isFinishing());
	}

	// The game's part (README).
	@RunWith(RobolectricTestRunner.class)
	public static class Example {
		@Test
		public void run() throws Exception {
			new SdkManagerTest().newRun();
			manager.getUser(user -> System.out.println("The game got user " + user.getId() + ", " + user.getName()));
			System.out.println("SdkDialog opened; signing in as Player");
			signIn(openedDialog(), "Player");
			manager.signoutUser();
			System.out.println("Signed out; token: \"" + manager.getAccessToken() + "\"");
		}
	}
}
