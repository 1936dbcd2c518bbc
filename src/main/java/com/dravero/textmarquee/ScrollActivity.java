package com.dravero.textmarquee;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * Scrolls the saved text with an HTML marquee in a WebView. Everything is built once in onCreate
 * from the preferences.
 */
public class ScrollActivity extends Activity
{
/** Variable for storing the text color, the speed of the marquee,
* style of the text, the HTML string of the text and layout the Activity resides in */
private WebView scrollingText;
private RelativeLayout scrollLayout;
private SharedPreferences prefs;
private int color;
private int speed;
private int windowWidth = 0;
String style;
String text;

/**
* Runs on the creation of the Activity, sets the content view, extracts the WebView and RelativeLayout
* from the resource file and sets them to the relevant global variable/object for use throughout the class.
* Calculates the scroll speed and font size from the shared preferences and formats the HTML String passed into the WebView ready for scrolling.
*/
@Override
protected void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_scroll);

scrollingText = (WebView) findViewById(R.id.scrollingText);
scrollLayout = (RelativeLayout) findViewById(R.id.scrollLayout);
prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

//Work out the width of the screen for scrolling relative purposes
if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
{
// In portrait the width is the short side; in landscape the height is. Either way windowWidth is
// the short side, so the scroll speed is the same in both orientations.
windowWidth = this.getResources().getDisplayMetrics().widthPixels;
}
else {windowWidth = this.getResources().getDisplayMetrics().heightPixels;}
setColours();

//Calculate the font size as a function of preferred text size multiplied by 3 and increased by minimum, format colour, set style string for HTML string
int fontSize = prefs.getInt("pref_textSize", 20) * 3 + 30;
// Masks out alpha to get #RRGGBB, e.g. rgb(255, 0, 0) gives "#FF0000".
String hexColor = String.format("#%06X", (0xFFFFFF & color));
style = "style='font-family:arial;color:"+hexColor+";font-size:"+fontSize+"px;'";

//Calculate scroll speed for the marquee scroll amount
double modifier = 4.0-prefs.getInt("pref_textSpeed", 25)*0.075D;
// The default speed of 25 gives a modifier of 4.0 - 1.875 = 2.125. On a 1080 px short side that is
// 1080 / 53.125 = 20 scrollamount. A higher speed preference gives a smaller modifier and faster
// scrolling.
speed = (int) (windowWidth/(25*modifier));

//Calculate text style, set text string and add in marquee tag (refer to HTML documentation).
text = prefs.getString("pref_scrollText", getString(R.string.example_text));
// Uppercased before the tags are wrapped on, so only the user's text changes.
if (prefs.getBoolean("pref_capital", false)) {text = text.toUpperCase();}
text = TextUtils.htmlEncode(text);
if (prefs.getBoolean("pref_bold", false)) {text = "<b>"+text+"</b>";}
if (prefs.getBoolean("pref_italics", false)) {text = "<i>"+text+"</i>";}
if (prefs.getBoolean("pref_underline", false)) {text = "<u>"+text+"</u>";}
// No base URL, so the page is not read as a data: URL and a '#' or '%' in it stays text.
scrollingText.loadDataWithBaseURL(null, "<marquee scrollamount='"+speed+"' scrolldelay='20' "+style+">"+text+"</marquee>", "text/html", "utf-8", null);
}

/**
* Responsible for setting the text colour and background colour according to the shared preferences
*/
private void setColours()
{
//Set the background colour as specified by passed integers
int backRed = prefs.getInt("pref_backRed", 255);int backGreen = prefs.getInt("pref_backGreen", 255);int backBlue = prefs.getInt("pref_backBlue", 255);
scrollingText.setBackgroundColor(Color.rgb(backRed, backGreen, backBlue));
// The WebView and the layout both get the background, so any area around the WebView matches.
scrollLayout.setBackgroundColor(Color.rgb(backRed, backGreen, backBlue));
int textRed = prefs.getInt("pref_textRed", 0);int textGreen = prefs.getInt("pref_textGreen", 0);int textBlue = prefs.getInt("pref_textBlue", 0);
color = Color.rgb(textRed, textGreen, textBlue);
}
}
