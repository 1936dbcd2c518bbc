/*
 * Robolectric tests for the word-flashing screen. Each test commits display settings to the
 * default shared preferences, then builds the activity so it reads them. The first test polls the
 * shown text against real time to record the order of words and blanks. It then checks the styling
 * applied to the text view and layout, and that pausing stops further changes. The second test
 * only creates the activity and checks how two style flags combine.
 */
package com.dravero.textmarquee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest
{
private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

/**
 * Sleeps in 20 ms steps until at least millis of wall-clock time has passed. After each step it
 * runs whatever main-looper work is due, so posted timing callbacks can fire while the test waits.
 */
private void idleFor(long millis) throws InterruptedException
{
for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {Thread.sleep(20);shadowOf(Looper.getMainLooper()).idle();}
}

@Test
public void flashesWordsInStyleUntilPaused() throws InterruptedException
{
// Stores blue text (0,0,255) on a yellow background (255,255,0) at size 8, with bold, capitals and
// underline on and italics left unset.
prefs.edit().putString("pref_scrollText", "one two").putInt("pref_textSpeed", 50).putInt("pref_textSize", 8).putInt("pref_textRed", 0)
.putInt("pref_textGreen", 0).putInt("pref_textBlue", 255).putInt("pref_backRed", 255).putInt("pref_backGreen", 255).putInt("pref_backBlue", 0)
.putBoolean("pref_bold", true).putBoolean("pref_capital", true).putBoolean("pref_underline", true).commit();
ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class).create().start().resume();
TextView word = (TextView) controller.get().findViewById(R.id.flashTextDisplay);

// Speed 50 shows each word for 250 ms; a 1500 ms blank follows each round.
List<String> shown = new ArrayList<>(Arrays.asList(""));
// Starts with a blank entry so that an initially empty view is not recorded as a change. Stops
// once five entries exist or after 6 s. Polling every 20 ms is much shorter than a word's display
// time, so no word is missed.
for (long end = System.currentTimeMillis() + 6000; shown.size() < 5 && System.currentTimeMillis() < end; )
{
idleFor(20);
String now = word.getText().toString();
// Only changes are appended, so a word held over many polls appears once.
if (!now.equals(shown.get(shown.size() - 1))) {shown.add(now);}
}
assertEquals(Arrays.asList("", "ONE", "TWO", "", "ONE"), shown);
// The second round's first word is on screen now.
assertTrue(((Spanned) word.getText()).getSpans(0, 3, UnderlineSpan.class).length > 0);
assertEquals(Typeface.BOLD, word.getTypeface().getStyle());
// A stored size of 8 is expected to come out as 40 px in this test environment.
assertEquals(40f, word.getTextSize(), 0f);
assertEquals(Color.BLUE, word.getCurrentTextColor());
assertEquals(Color.YELLOW, ((ColorDrawable) controller.get().findViewById(R.id.flashLayout).getBackground()).getColor());

// Waits briefly for due work, takes the text, then waits a full second, far longer than one word's
// 250 ms. Unchanged text shows the flashing stopped on pause.
controller.pause();
idleFor(50);
String last = word.getText().toString();
idleFor(1000);
assertEquals(last, word.getText().toString());
}

@Test
public void boldAndItalicsTogetherGiveBoldItalic()
{
prefs.edit().putBoolean("pref_bold", true).putBoolean("pref_italics", true).commit();
// Only create is run, so the style must already be set in onCreate.
FlashActivity activity = Robolectric.buildActivity(FlashActivity.class).create().get();
assertEquals(Typeface.BOLD_ITALIC, ((TextView) activity.findViewById(R.id.flashTextDisplay)).getTypeface().getStyle());
}
}
