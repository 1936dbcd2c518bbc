/*
 * Opens the launcher menu activity through create, start and resume, then prints what its screen
 * shows without asserting anything. print walks the view tree depth first. For each text view it
 * writes the resource entry name and text, and for each seek bar the name and progress.
 */
package com.dravero.textmarquee;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: opens the launcher activity as the system does and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
@Test
public void start()
{
ScrollMenu menu = Robolectric.buildActivity(ScrollMenu.class).create().start().resume().get();
print(menu.getWindow().getDecorView());
}

private void print(View view)
{
// Views without an id get an empty name, because looking up the entry name needs a real id.
String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
if (view instanceof TextView) {System.out.println(id + ": " + ((TextView) view).getText());}
if (view instanceof SeekBar) {System.out.println(id + ": " + ((SeekBar) view).getProgress());}
// A seek bar is not a text view, so the checks are independent and only groups recurse.
if (view instanceof ViewGroup) {for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {print(((ViewGroup) view).getChildAt(i));}}
}
}
