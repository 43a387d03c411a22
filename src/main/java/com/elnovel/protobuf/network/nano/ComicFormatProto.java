/*
 * Defines two comic format codes, 1 and 2, plus a source-retained IntDef annotation that lets
 * Android lint check int values against them.
 */
package com.elnovel.protobuf.network.nano;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ComicFormatProto {
    
    @IntDef({
        ComicFormatProto.LEGACY_SD,
        ComicFormatProto.PROVISIONAL_IPAD_HD
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ComicFormat {}
    
    int LEGACY_SD = 1;
    
    int PROVISIONAL_IPAD_HD = 2;
    
    
}
