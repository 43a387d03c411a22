package com.elnovel.comics.purchasing.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnovel.R;

import java.lang.reflect.Field;

import org.junit.Test;

/** Numeric string ids in the code keep their values: R's ids are ResourceIds' where both name one. */
public class ResourceIdsTest {
  @Test public void stringIdsKeepTheirValues() throws Exception {
    int shared = 0;
    for (Field field : R.string.class.getFields()) {
      Field pinned;
      try {
        pinned = ResourceIds.StringIds.class.getField(field.getName());
      } catch (NoSuchFieldException notNamed) {
        continue;
      }
      assertEquals(field.getName(), pinned.getInt(null), field.getInt(null));
      assertEquals(field.getInt(null), com.calderex.comics.R.string.class.getField(field.getName()).getInt(null));
      shared++;
    }
    assertTrue(shared > 0);
  }
}
