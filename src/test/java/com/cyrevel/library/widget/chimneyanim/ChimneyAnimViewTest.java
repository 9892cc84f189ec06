/*
 * Checks that ChimneyAnimView, after setImgRes with a drawable resource, holds three child views,
 * the first being an ImageView with a drawable set.
 */
package com.cyrevel.library.widget.chimneyanim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChimneyAnimViewTest {

    @Test
    public void chimneysShowTheHomeScreensPicture() {
        ChimneyAnimView view = new ChimneyAnimView(RuntimeEnvironment.getApplication());
        view.setImgRes(com.cyrevel.hcpapplication.R.drawable.icon_chimney);

        assertEquals(3, view.getChildCount());
        assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());
    }
}
