/*
 * Checks that the scroll screen turns stored settings into a marquee page in its web view and a
 * background colour on its layout. loadedHtml commits one fixed set of settings with all four
 * style flags either on or off, starts the activity and checks the background. It returns the
 * loaded HTML for each test to compare exactly.
 */
package com.dravero.textmarquee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScrollActivityTest
{
private String loadedHtml(boolean styled)
{
// Red text (255,0,0) on blue (0,0,255) at size 10 and speed 40, which the expected HTML shows as
// #FF0000 and 60px.
PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("pref_scrollText", "Hi there")
.putInt("pref_textRed", 255).putInt("pref_textGreen", 0).putInt("pref_textBlue", 0).putInt("pref_backRed", 0).putInt("pref_backGreen", 0).putInt("pref_backBlue", 255)
.putInt("pref_textSize", 10).putInt("pref_textSpeed", 40).putBoolean("pref_bold", styled).putBoolean("pref_italics", styled)
.putBoolean("pref_underline", styled).putBoolean("pref_capital", styled).commit();
ScrollActivity activity = Robolectric.buildActivity(ScrollActivity.class).create().start().resume().get();
assertEquals(Color.BLUE, ((ColorDrawable) activity.findViewById(R.id.scrollLayout).getBackground()).getColor());
// Loaded with no base URL, not as a data: URL, so the colour's '#' is not read as a fragment.
ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(R.id.scrollingText)).getLastLoadDataWithBaseURL();
assertNull(page.baseUrl);
return page.data;
}

@Test
public void loadsMarqueeOfSavedTextAndStyle()
{
// Speed 40 gives a modifier of 1.0, so the scroll amount is the 320 px short side / 25.
assertEquals("<marquee scrollamount='12' scrolldelay='20' style='font-family:arial;color:#FF0000;font-size:60px;'>"
+ "<u><i><b>HI THERE</b></i></u></marquee>", loadedHtml(true));
}

@Test
@Config(qualifiers = "land")
public void landscapeScrollsAtTheSameSpeedWithoutStyleTags()
{
// The short side is the same in landscape, so the scroll amount is still 12. With every flag off
// the text keeps its typed case and has no tags.
assertEquals("<marquee scrollamount='12' scrolldelay='20' style='font-family:arial;color:#FF0000;font-size:60px;'>Hi there</marquee>",
loadedHtml(false));
}
}
