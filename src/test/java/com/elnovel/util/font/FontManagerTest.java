/*
 * Asks FontManager for a typeface with a null family, which must give one, and with "condensed",
 * which must give null.
 */
package com.elnovel.util.font;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Typefaces of the families that res/xml/fonts.xml defines. */
@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {
  @Test public void onlyAFamilyThatFontsXmlDefinesHasATypeface() {
    Context app = RuntimeEnvironment.getApplication();
    assertNotNull(new FontManager().getTypeface(app, null, 0));
    assertNull(new FontManager().getTypeface(app, "condensed", 0));
  }
}
