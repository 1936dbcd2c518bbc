// Stand-in for Google Mobile Ads' AdView, which is not served here: a plain view that marks where the
// banner goes. loadAd reaches no network and shows a grey placeholder in place of an advert.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
public AdView(Context context, AttributeSet attrs)
{
super(context, attrs);
}

public void loadAd(AdRequest request)
{
setBackgroundColor(Color.GRAY);
}
}
