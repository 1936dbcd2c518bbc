package com.dravero.textmarquee;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the saved text one word at a time, each word shrunk to fit the screen width. Style, size,
 * colours and timing are read once in onCreate. The text itself is re-read on every resume.
 */
public class FlashActivity extends Activity
{
/** Android's live flashing text and layout and shared preference objects */
private TextView flashText;
private LinearLayout flashLayout;
private SharedPreferences prefs;

/** AsyncTask for main flashing text updating, runs until Activity is paused */
private LongOperation asyncTask;

/** thread running value and breaking value @see FlashActivity#LongOperation */
private boolean running = false;

/** The text to run in the marquee, text font size, time to show a word for,
* time to pause between phrases and breaking value for resetting text. @see FlashActivity#LongOperation */
private String text;
private int textSize;
private int wordShowTime;
private int phrasePauseTime;
private final static int RESET_TEXT = 9999;

/**
* Runs on the creation of the Activity, sets the content view, extracts the LinearLayout
* and TextView from the resource file and sets them to the relevant global variable/object for use throughout the class.
* Applies text style and font size by extracting them from the shared preferences object,
* calling the colour setting function and setting the initial text size.
*/
@Override
protected void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_flash);

//Initialise the global objects, text view and shared preference.
prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
flashText = (TextView) findViewById(R.id.flashTextDisplay);
flashLayout = (LinearLayout) findViewById(R.id.flashLayout);

//Set the text style according to shared preferences
if (prefs.getBoolean("pref_bold", false)) {flashText.setTypeface(null, Typeface.BOLD);}
if (prefs.getBoolean("pref_italics", false)) {flashText.setTypeface(null, Typeface.ITALIC);}
// Each setTypeface call replaces the style rather than adding to it, so this check must come after
// the two single ones for both flags together to give BOLD_ITALIC.
if (prefs.getBoolean("pref_bold", false) && prefs.getBoolean("pref_italics", false)) {flashText.setTypeface(null, Typeface.BOLD_ITALIC);}

//Set the text size according to shared preferences
textSize = (int)(20 + prefs.getInt("pref_textSize", 20) * 2.5);

//Set the text background and text colour
setColours();

//Set the text show time according to shared preferences
wordShowTime = 1500 - (prefs.getInt("pref_textSpeed", 25) * 25);
// With the default speed of 25, wordShowTime above is 1500 - 25*25 = 875 ms. pref_textSpeed must
// stay at or below 60, because a negative time makes Thread.sleep throw IllegalArgumentException.
phrasePauseTime = 1500;

// The default size of 20 gives 20 + 20*2.5 = 70. Every word starts from this size before being
// shrunk.
flashText.setTextSize(textSize);
}

/**
* Runs on the resumption of the Activity, instigating and grabbing the flashing text from the shared preferences.
*/
@Override
protected void onResume()
{
super.onResume();

//Get flash text to run, start new AsyncTask
text = prefs.getString("pref_scrollText", getString(R.string.example_text));
// Must be true before execute(), or the worker loop exits at once. onPause clears it.
running = true;
asyncTask = new LongOperation();
asyncTask.execute();
}

/**
* Runs on pausing of the Activity, ends the flash loop by setting running to false and cancelling the AsyncTask.
*/
@Override
protected void onPause()
{
super.onPause();
running = false;
// cancel(true) interrupts a sleeping worker. tSleep swallows the interrupt, so the worker stops
// through its own isCancelled and running checks.
if (asyncTask != null) {asyncTask.cancel(true);}
}

/**
* Responsible for setting the text colour and background colour according to the shared preferences
*/
private void setColours()
{
//Set the background colour as specified by passed integers
int backRed = prefs.getInt("pref_backRed", 255);int backGreen = prefs.getInt("pref_backGreen", 255);int backBlue = prefs.getInt("pref_backBlue", 255);
flashLayout.setBackgroundColor(Color.rgb(backRed, backGreen, backBlue));

//Set the text colour as specified by passed integers
int textRed = prefs.getInt("pref_textRed", 0);int textGreen = prefs.getInt("pref_textGreen", 0);int textBlue = prefs.getInt("pref_textBlue", 0);
flashText.setTextColor(Color.rgb(textRed, textGreen, textBlue));
}

/**
* Asynchronous Task handling running the display of the text. Occurs when the activity gains and loses focus respectfully.
* If running is false or the task is cancelled then the task will stop. Variables text, running and
* more are accessible from the outer class as it's not a static class.
* The phrasePauseTime value refers to the time between phrases of text. wordShowTime value sets the length of time the individual words show for.
*/
private class LongOperation extends AsyncTask<Void, Integer, Void>
{
/** boolean checking if these pieces of text should be displayed, and the broken up words of the text which will be iterated through */
String words[];
boolean underline = false;
boolean capital = false;

@Override
protected void onPreExecute() {
super.onPreExecute();
//Grab shared preference values
underline = prefs.getBoolean("pref_underline", false);
capital = prefs.getBoolean("pref_capital", false);
}

@Override
protected Void doInBackground(Void... params)
{
// Gives a 500 ms blank screen before the first word.
tSleep(500);
int j = 0;
//Break up the text into its individual words for display on the flashing marquee
words = text.split(" ");

// words comes from splitting on single spaces, so two spaces in a row produce an empty entry. That
// entry shows as a blank frame for wordShowTime.
while (running && !isCancelled())
{
for (j=0; j<words.length; j++)
{
//If isCancelled then exit the task as has been broken out of.
if(isCancelled()) {return null;}
publishProgress(j);
tSleep(wordShowTime);
}
//Pause the next set of text slightly and then start again
publishProgress(RESET_TEXT);
// After the last word, RESET_TEXT blanks the view for phrasePauseTime (1500 ms) before the phrase
// starts again.
tSleep(phrasePauseTime);
}
return null;
}

//Self defined sleep function
private void tSleep(int time)
{
// The caught interrupt ends the sleep early but is not passed on.
try {Thread.sleep(time);} catch (InterruptedException e) {e.printStackTrace();}
}

@Override
protected void onProgressUpdate(Integer... values)
{
super.onProgressUpdate(values);
//If j value passed then print the current word to display.
//! Potential issue if values is 9999 this will break.
if (values[0] != RESET_TEXT)
{
// Starts again from the preferred size for every word, so a short word after a long one is not
// left at the shrunk size.
int ts = textSize;
flashText.setTextSize(textSize);
flashText.setText(words[values[0]]);
// Uppercasing goes through toString(), which drops any span. It must run before the underline is
// added.
if (capital){flashText.setText(flashText.getText().toString().toUpperCase());}
if (underline) { SpannableString content = new SpannableString(flashText.getText().toString());content.setSpan(new UnderlineSpan(), 0, content.length(), 0); flashText.setText(content);}
// measure(0, 0) passes UNSPECIFIED for both sides, so the measured width is the word's natural
// width and is not clamped to the parent.
flashText.measure(0, 0);
//Shrink the text until the word fits the screen width
while(flashText.getMeasuredWidth() >= getResources().getDisplayMetrics().widthPixels)
{
// Shrinks by one unit per pass until the word is narrower than the screen in pixels.
flashText.setTextSize(--ts);
flashText.measure(0, 0);
}
}
else {flashText.setText("");}
}
}
}
