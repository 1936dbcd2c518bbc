/*
 * Robolectric tests for the settings menu. They check that resume restores saved settings or
 * first-run defaults, pause saves them, and colour bars update labels and previews. The
 * text-dependent launch buttons, the clear button, and the more-apps link with its web fallback
 * are also checked. Each test builds the menu through menu(), calling offline() first when it must
 * see no network. The same default shared preferences the activity uses are read and written here.
 */
package com.dravero.textmarquee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScrollMenuTest
{
private final Context context = RuntimeEnvironment.getApplication();
private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

/**
 * Runs through resume, the step the menu restores saved settings in.
 */
private ActivityController<ScrollMenu> menu()
{
return Robolectric.buildActivity(ScrollMenu.class).create().start().resume();
}

/**
 * A null active network makes the menu treat the device as offline. It must be called before the
 * menu is built.
 */
private void offline()
{
shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
}

private String text(ScrollMenu m, int id) {return ((TextView) m.findViewById(id)).getText().toString();}
private int progress(ScrollMenu m, int id) {return ((SeekBar) m.findViewById(id)).getProgress();}
private boolean checked(ScrollMenu m, int id) {return ((CheckBox) m.findViewById(id)).isChecked();}
private int background(View v) {return ((ColorDrawable) v.getBackground()).getColor();}
/**
 * Returns the drawable resource the advertisement view's background was created from, which lets
 * the test tell the offline pictures apart.
 */
private int picture(ScrollMenu m) {return shadowOf(m.findViewById(R.id.advertisement).getBackground()).getCreatedFromResId();}

@Test
public void resumeRestoresSavedSettings()
{
// Every settings key gets a distinct value, so each restored control can be traced to its own key.
prefs.edit().putString("pref_scrollText", "Hello").putInt("pref_textRed", 10).putInt("pref_textGreen", 20).putInt("pref_textBlue", 30)
.putInt("pref_backRed", 40).putInt("pref_backGreen", 50).putInt("pref_backBlue", 60).putInt("pref_textSize", 12).putInt("pref_textSpeed", 7)
.putBoolean("pref_bold", true).putBoolean("pref_italics", false).putBoolean("pref_underline", true).putBoolean("pref_capital", true).commit();
ScrollMenu m = menu().get();

assertEquals("Hello", text(m, R.id.textInput));
// Each colour bar's progress and its number label are restored together.
assertEquals(10, progress(m, R.id.textRedSeek));assertEquals("10", text(m, R.id.textRedValue));
assertEquals(20, progress(m, R.id.textGreenSeek));assertEquals("20", text(m, R.id.textGreenValue));
assertEquals(30, progress(m, R.id.textBlueSeek));assertEquals("30", text(m, R.id.textBlueValue));
assertEquals(40, progress(m, R.id.backgroundRedSeek));assertEquals("40", text(m, R.id.backgroundRedValue));
assertEquals(50, progress(m, R.id.backgroundGreenSeek));assertEquals("50", text(m, R.id.backgroundGreenValue));
assertEquals(60, progress(m, R.id.backgroundBlueSeek));assertEquals("60", text(m, R.id.backgroundBlueValue));
assertEquals(12, progress(m, R.id.textSizeSeek));
assertEquals(7, progress(m, R.id.textSpeedSeek));
assertTrue(checked(m, R.id.boldCheckbox));assertFalse(checked(m, R.id.italicsCheckbox));
assertTrue(checked(m, R.id.underlineCheckbox));assertTrue(checked(m, R.id.capitaliseCheckbox));
}

@Test
public void firstRunShowsExampleTextAndDefaults()
{
ScrollMenu m = menu().get();

// With nothing saved, the menu shows the example text and defaults such as red text 0, background
// blue 255, size 30 and speed 25.
assertEquals(m.getString(R.string.example_text), text(m, R.id.textInput));
assertEquals("0", text(m, R.id.textRedValue));
assertEquals("255", text(m, R.id.backgroundBlueValue));
assertEquals(30, progress(m, R.id.textSizeSeek));
assertEquals(25, progress(m, R.id.textSpeedSeek));
assertFalse(checked(m, R.id.boldCheckbox));
}

@Test
public void pauseSavesSettings()
{
ActivityController<ScrollMenu> controller = menu();
ScrollMenu m = controller.get();
((EditText) m.findViewById(R.id.textInput)).setText("Saved text");
((SeekBar) m.findViewById(R.id.textGreenSeek)).setProgress(70);
((SeekBar) m.findViewById(R.id.backgroundRedSeek)).setProgress(80);
((SeekBar) m.findViewById(R.id.textSizeSeek)).setProgress(40);
((SeekBar) m.findViewById(R.id.textSpeedSeek)).setProgress(45);
// A click toggles the box, so italics and capitals go from unchecked to checked.
m.findViewById(R.id.italicsCheckbox).performClick();
m.findViewById(R.id.capitaliseCheckbox).performClick();
controller.pause();

// Fallback values differ from the expected ones, so a key that was not saved fails the check.
// Untouched controls keep their defaults, such as red 0 and background blue 255.
assertEquals("Saved text", prefs.getString("pref_scrollText", null));
assertEquals(0, prefs.getInt("pref_textRed", -1));
assertEquals(70, prefs.getInt("pref_textGreen", -1));
assertEquals(80, prefs.getInt("pref_backRed", -1));
assertEquals(255, prefs.getInt("pref_backBlue", -1));
assertEquals(40, prefs.getInt("pref_textSize", -1));
assertEquals(45, prefs.getInt("pref_textSpeed", -1));
assertTrue(prefs.getBoolean("pref_italics", false));
assertTrue(prefs.getBoolean("pref_capital", false));
assertFalse(prefs.getBoolean("pref_bold", true));
assertFalse(prefs.getBoolean("pref_underline", true));
}

@Test
public void colourBarsUpdateLabelsAndPreview()
{
ScrollMenu m = menu().get();
((SeekBar) m.findViewById(R.id.textRedSeek)).setProgress(200);
((SeekBar) m.findViewById(R.id.backgroundBlueSeek)).setProgress(100);

assertEquals("200", text(m, R.id.textRedValue));
assertEquals("100", text(m, R.id.backgroundBlueValue));
// All three previews share the text colour (200,0,0) and the background (255,255,100). The
// background takes default red and green of 255 and the new blue of 100.
for (int id : new int[] {R.id.textInput, R.id.textColourExample, R.id.backgroundColourExample})
{
TextView view = (TextView) m.findViewById(id);
assertEquals(Color.rgb(200, 0, 0), view.getCurrentTextColor());
assertEquals(Color.rgb(255, 255, 100), background(view));
}
}

/**
 * With the example text present, the button starts the given activity. After clearing, it starts
 * nothing, focuses the text field, shows the keyboard and shows the toast.
 */
private void assertButtonStartsOnlyWithText(int button, Class<?> activity)
{
ScrollMenu m = menu().get();
m.findViewById(button).performClick();
// getNextStartedActivity removes the intent it returns, so the later null check sees only starts
// made after clearing.
assertEquals(activity.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

m.findViewById(R.id.clearButton).performClick();
m.findViewById(button).performClick();
assertNull(shadowOf(m).getNextStartedActivity());
assertTrue(m.findViewById(R.id.textInput).hasFocus());
assertTrue(shadowOf((InputMethodManager) m.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
assertEquals(m.getString(R.string.toastText), ShadowToast.getTextOfLatestToast());
}

@Test
public void scrollButtonStartsScrollScreenOnlyWithText()
{
assertButtonStartsOnlyWithText(R.id.scrollButton, ScrollActivity.class);
}

@Test
public void flashButtonStartsFlashScreenOnlyWithText()
{
assertButtonStartsOnlyWithText(R.id.flashButton, FlashActivity.class);
}

@Test
public void clearButtonEmptiesTheField()
{
ScrollMenu m = menu().get();
m.findViewById(R.id.clearButton).performClick();
assertEquals("", text(m, R.id.textInput));
}

@Test
public void moreAppsOpensMarketOrElseBrowser()
{
ScrollMenu m = menu().get();
m.findViewById(R.id.moreAppsButton).performClick();
// The first click opens the market search link.
assertEquals(Uri.parse("market://search?q=pub:Sample Publisher"), shadowOf(m).getNextStartedActivity().getData());

Uri link = Uri.parse("http://play.google.com/store/search?q=pub:Sample Publisher");
ResolveInfo browser = new ResolveInfo();
browser.activityInfo = new ActivityInfo();
browser.activityInfo.packageName = "browser";
browser.activityInfo.name = "Browser";
// Registers a browser only for the web link and turns on activity checking. Starting the market
// link now fails, so the second click is expected to fall back to the web link.
shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), browser);
shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
m.findViewById(R.id.moreAppsButton).performClick();
assertEquals(link, shadowOf(m).getNextStartedActivity().getData());
}

@Test
public void moreAppsDoesNothingOffline()
{
// With no network the more-apps button starts nothing.
offline();
ActivityController<ScrollMenu> controller = menu();
controller.get().findViewById(R.id.moreAppsButton).performClick();
assertNull(shadowOf(controller.get()).getNextStartedActivity());
controller.pause();
}

@Test
public void onlineMenuLoadsAnAdvert()
{
ScrollMenu m = menu().get();
// Online there is no advertisement picture view, and the ad view carries the grey background that
// loadAd sets.
assertNull(m.findViewById(R.id.advertisement));
assertEquals(Color.GRAY, background(m.findViewById(R.id.adView)));
}

@Test
public void offlineMenuAlternatesBuiltInPictures() throws InterruptedException
{
offline();
ActivityController<ScrollMenu> controller = menu();
ScrollMenu m = controller.get();
// Offline portrait starts on the first picture, then polls for up to 8 s, running the main looper
// every 100 ms until it changes. Pausing before the check keeps it from switching again, and the
// next picture must be ad3.
assertEquals(R.drawable.ad, picture(m));
long deadline = System.currentTimeMillis() + 8000;
while (picture(m) == R.drawable.ad && System.currentTimeMillis() < deadline)
{
Thread.sleep(100);
shadowOf(Looper.getMainLooper()).idle();
}
controller.pause();
assertEquals(R.drawable.ad3, picture(m));
}

@Test
@Config(qualifiers = "land")
public void offlineLandscapeMenuShowsLandscapePictureFirst()
{
offline();
ScrollMenu m = Robolectric.buildActivity(ScrollMenu.class).create().get();
// In landscape the first offline picture is ad2, already set by create.
assertEquals(R.drawable.ad2, picture(m));
}
}
