package com.dravero.textmarquee;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Menu where the text, colours, size, speed and style are edited. Everything is stored in shared
 * preferences, which the display activities read on their own.
 */
public class ScrollMenu extends Activity
{
/** Main text input, colour example text views of the program along with the colour example background and seek bars */
EditText textInput;
TextView textColourExample, backColourExample;
//SeekBar objects for setting colour values in the UI
SeekBar textRedSeek, textBlueSeek, textGreenSeek, backRedSeek, backBlueSeek, backGreenSeek, textSizeSeek, textSpeedSeek;
//TextView objects for displaying integer values of the seek bars
TextView textRedValue, textBlueValue, textGreenValue, backRedValue, backBlueValue, backGreenValue;
CheckBox italics, capital, bold, underline;

/** Android's shared preference and toast objects, toast being the message shown when trying to start without any text */
SharedPreferences prefs;
Toast toast;
Intent intent;

/** Image view for hosting advertisement pictures, boolean checking if these pieces of text should be displayed, AsyncTask object
* and boolean for stopping the advertisement change thread */
ImageView advertisement;
boolean portrait;
boolean advert;
boolean running;
LongOperation asyncTask;

/**
* Method runs on creation of the program, sets layout and gets reference to components in the GUI
*/
@SuppressLint("ShowToast")
@Override
protected void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);

//Load an online advert if version is at least 10 and a network is available, otherwise use the built in advert pictures
if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) && networkAvailable())
{
advert = false;
// advert is false here, so no picture-rotation task starts and advertisement stays unassigned.
setContentView(R.layout.activity_menu_ad);
AdView adView = (AdView) findViewById(R.id.adView);
AdRequest adRequest = new AdRequest.Builder().build();
adView.loadAd(adRequest);
}
else
{
setContentView(R.layout.activity_menu);
advertisement = (ImageView) findViewById(R.id.advertisement);
// advertisement is assigned only in this branch, so every use of it is guarded by advert.
advert = true;
}

//Setup portrait to determine orientation for adverts
if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {portrait = true;}
else {portrait = false; if (advert) {advertisement.setBackgroundResource(R.drawable.ad2);}}

//Assign global objects their hardware/display references, starting with shared preferences object
prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

//Initialise italics, capitalise, bold and underline checkboxes from program preferences
italics = (CheckBox) findViewById(R.id.italicsCheckbox);italics.setChecked(prefs.getBoolean("pref_italics", false));
capital = (CheckBox) findViewById(R.id.capitaliseCheckbox);capital.setChecked(prefs.getBoolean("pref_capital", false));
bold = (CheckBox) findViewById(R.id.boldCheckbox);bold.setChecked(prefs.getBoolean("pref_bold", false));
underline = (CheckBox) findViewById(R.id.underlineCheckbox);underline.setChecked(prefs.getBoolean("pref_underline", false));

//Assign all seek bar object references
textRedSeek = (SeekBar) findViewById(R.id.textRedSeek);textBlueSeek = (SeekBar) findViewById(R.id.textBlueSeek);textGreenSeek = (SeekBar) findViewById(R.id.textGreenSeek);
backRedSeek = (SeekBar) findViewById(R.id.backgroundRedSeek);backBlueSeek = (SeekBar) findViewById(R.id.backgroundBlueSeek);backGreenSeek = (SeekBar) findViewById(R.id.backgroundGreenSeek);
textSizeSeek = (SeekBar) findViewById(R.id.textSizeSeek);textSpeedSeek = (SeekBar) findViewById(R.id.textSpeedSeek);

//Set the seek bar event listeners
textRedSeek.setOnSeekBarChangeListener(seekListener);textBlueSeek.setOnSeekBarChangeListener(seekListener);textGreenSeek.setOnSeekBarChangeListener(seekListener);
// Only the colour bars get the listener. Size and speed have no live preview and are read only in
// onPause.
backRedSeek.setOnSeekBarChangeListener(seekListener);backBlueSeek.setOnSeekBarChangeListener(seekListener);backGreenSeek.setOnSeekBarChangeListener(seekListener);

//Assign all text view object references
textRedValue = (TextView) findViewById(R.id.textRedValue);textBlueValue = (TextView) findViewById(R.id.textBlueValue);textGreenValue = (TextView) findViewById(R.id.textGreenValue);
backRedValue = (TextView) findViewById(R.id.backgroundRedValue);backBlueValue = (TextView) findViewById(R.id.backgroundBlueValue);backGreenValue = (TextView) findViewById(R.id.backgroundGreenValue);
textColourExample = (TextView) findViewById(R.id.textColourExample);backColourExample = (TextView) findViewById(R.id.backgroundColourExample);textInput = (EditText) findViewById(R.id.textInput);

//Create the toast object
toast = Toast.makeText(getBaseContext(), getString(R.string.toastText), Toast.LENGTH_SHORT);
toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
}

/**
* Function used in onResume mainly responsible for working out the values of the colour seek bars and setting the main text input
* background and text values.
*/
private void moveSeeks()
{
//If preferences have previously been set, move seek bars to values, also set seek bar text views to values
textRedSeek.setProgress(prefs.getInt("pref_textRed", 0));
// These defaults (0 for text, 255 for background) match the ones used in both display activities'
// setColours.
textRedValue.setText(""+prefs.getInt("pref_textRed", 0));

textGreenSeek.setProgress(prefs.getInt("pref_textGreen", 0));
textGreenValue.setText(""+prefs.getInt("pref_textGreen", 0));

textBlueSeek.setProgress(prefs.getInt("pref_textBlue", 0));
textBlueValue.setText(""+prefs.getInt("pref_textBlue", 0));

backRedSeek.setProgress(prefs.getInt("pref_backRed", 255));
backRedValue.setText(""+prefs.getInt("pref_backRed", 255));

backGreenSeek.setProgress(prefs.getInt("pref_backGreen", 255));
backGreenValue.setText(""+prefs.getInt("pref_backGreen", 255));

backBlueSeek.setProgress(prefs.getInt("pref_backBlue", 255));
backBlueValue.setText(""+prefs.getInt("pref_backBlue", 255));

// onPause always writes this key, so the default here matters only before the first save.
textSizeSeek.setProgress(prefs.getInt("pref_textSize", 30));
textSpeedSeek.setProgress(prefs.getInt("pref_textSpeed", 25));
}

//Seek bar on change listener, responsible for updating interface as seek bar is moved along
private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener()
{
@Override
public void onStopTrackingTouch(SeekBar seekBar) { /*Do nothing*/ }
@Override
public void onStartTrackingTouch(SeekBar seekBar) { /*Do nothing*/ }
/** Handles the seek bar movement */
@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
{
//Get background colour values
int backRed = backRedSeek.getProgress();
// Reads all six bars instead of using progress, so one handler serves every colour bar.
// setProgress calls in moveSeeks that change a value also run it, which colours the preview on
// resume.
int backGreen = backGreenSeek.getProgress();
int backBlue = backBlueSeek.getProgress();

backRedValue.setText(""+backRed);
backGreenValue.setText(""+backGreen);
backBlueValue.setText(""+backBlue);

//Work out colour from values
int Col = Color.rgb(backRed, backGreen, backBlue);
//Apply the background colour to the text input and colour examples
textInput.setBackgroundColor(Col);
textColourExample.setBackgroundColor(Col);
backColourExample.setBackgroundColor(Col);

//Get text colour values
int textRed = textRedSeek.getProgress();
int textGreen = textGreenSeek.getProgress();
int textBlue = textBlueSeek.getProgress();

textRedValue.setText(""+textRed);
textGreenValue.setText(""+textGreen);
textBlueValue.setText(""+textBlue);

//Set text colour from generated colour
int tCol = Color.rgb(textRed, textGreen, textBlue);
textInput.setTextColor(tCol);
textColourExample.setTextColor(tCol);
backColourExample.setTextColor(tCol);
}
};

/**
* Starts the scroll activity via the on screen button
* @param View v - Android button ID reference
*/
public void startScroll(View v)
{
// The text is not passed in the Intent. It reaches the display activity through the preference
// written in onPause, which runs before the new activity is created.
if (textInput.getText().length() > 0)
{
intent = new Intent(getBaseContext(), ScrollActivity.class);
startActivity(intent);
}
else
{
textInput.requestFocus();
((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
toast.show();
}
}

/**
* Starts the flash activity via the on screen button
* @param View v - Android button ID reference
*/
public void startFlash(View v)
{
  
if (textInput.getText().length() > 0)
{
intent = new Intent(getBaseContext(), FlashActivity.class);
startActivity(intent);
}
else
{
textInput.requestFocus();
((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
toast.show();
}
}

/**
* Clears the text from the EditText noticeable by the keyboard not hiding
* @param v - Android button ID reference
*/
public void clearText(View v)
{
// Leaves the field empty, so both start buttons refuse to launch until text is entered again.
textInput.setText(null);
}

/**
* Is called when the program is reopened every time. Gets shared preference data and gives it to components in the activity. Runs
* moveSeeks as a function of the preferences.
*/
@Override
protected void onResume()
{
// The text is reloaded from preferences on every resume; onPause saved it just before.
super.onResume();

//Get the saved text data
textInput.setText(prefs.getString("pref_scrollText", getString(R.string.example_text)));
moveSeeks();
// Starts a fresh task on each resume, because onPause cancels the previous one.
if (advert) {running = true; asyncTask = new LongOperation(); asyncTask.execute();}
}

/**
* Function runs when the activity loses focus, generally when another activity is opened. Gets the preference editor object and applies
* the current values to the shared preferences and finally commits them.
*/
@Override
protected void onPause()
{
if (toast != null) {toast.cancel();}
// running is cleared as well as cancelling, because the loop tests both.
if (asyncTask != null) {running = false; asyncTask.cancel(true);}
// commit() writes synchronously, so an activity started from this menu reads the values saved
// here.
SharedPreferences.Editor edit = prefs.edit();
//Set string preference text
edit.putString("pref_scrollText", textInput.getText().toString());
//Set all colour preferences text
edit.putInt("pref_textRed", textRedSeek.getProgress());
edit.putInt("pref_textGreen", textGreenSeek.getProgress());
edit.putInt("pref_textBlue", textBlueSeek.getProgress());
edit.putInt("pref_backRed", backRedSeek.getProgress());
edit.putInt("pref_backGreen", backGreenSeek.getProgress());
edit.putInt("pref_backBlue", backBlueSeek.getProgress());
//Text size and speed
edit.putInt("pref_textSize", textSizeSeek.getProgress());
edit.putInt("pref_textSpeed", textSpeedSeek.getProgress());
//Misc.
edit.putBoolean("pref_italics", italics.isChecked());
edit.putBoolean("pref_bold", bold.isChecked());
edit.putBoolean("pref_capital", capital.isChecked());
edit.putBoolean("pref_underline", underline.isChecked());
//Commit changes
edit.commit();
//Access superclass
super.onPause();
}

/**
* Function checks if an internet connection is available
* @return boolean
*/
private boolean networkAvailable()
{
ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
NetworkInfo netInfo = cm.getActiveNetworkInfo();

// getActiveNetworkInfo() returns null when there is no active network.
if (netInfo != null && netInfo.isConnected()) {return true;}
return false;
}

/**
* Shows the user the store listing for the publisher's other applications, falls back to the browser if the platform has no market
* @param v - Android button ID reference.
*/
public void showStoreListing(View v)
{
// Does nothing when offline.
if(networkAvailable())
{
try
{
//Try to open the android store
Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:Sample Publisher"));startActivity(goToMarket);
}
catch (ActivityNotFoundException e)
{
//If the android store isn't supported create a link in the browser instead.
startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/search?q=pub:Sample Publisher")));
}
}
}

/**
* Asynchronous Task alternating the built in advertisement pictures every five seconds.
* Runs while running is true and the task hasn't been cancelled.
*/
private class LongOperation extends AsyncTask<Void, Void, Void>
{
/** Safely defines a boolean checking whether the first or second advert pic should be displayed next */
boolean firstPic = true;

@Override
protected void onPreExecute()
{
super.onPreExecute();
}

@Override
protected Void doInBackground(Void... params)
{
// Each picture stays for 5 seconds. The sleep runs off the UI thread, and the image change happens
// in onProgressUpdate on the UI thread.
while(running && !isCancelled())
{
//Sleep the Asynch thread for 5 seconds causing slow update of picture inside main UI thread
try {Thread.sleep(5000);} catch (InterruptedException e) {e.printStackTrace();}
publishProgress();
}
return null;
}

@Override
protected void onProgressUpdate(Void... values)
{
// Alternates ad3 with the orientation picture: ad in portrait, ad2 in landscape, which is also the
// one set first in onCreate.
super.onProgressUpdate(values);

//Alternate between two images as appropriate to current orientation every cycle
if (firstPic){advertisement.setBackgroundResource(R.drawable.ad3);firstPic = false;}
else {if (portrait) {advertisement.setBackgroundResource(R.drawable.ad);} else {advertisement.setBackgroundResource(R.drawable.ad2);} firstPic = true;}
}
}
}
