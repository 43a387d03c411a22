package com.elnovel.reader;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.elnovel.util.ImageHolder;
import com.elnovel.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Test screen that downloads the thumbnails of the sample images and shows them in a ReaderView.
 */
public class ReaderTestActivity extends Activity {
    
    /**
     * Each entry is a base without suffix; "_t.jpg" is appended to fetch the thumbnail. The array
     * must hold at least imageCount entries.
     */
    static final String[] imageUrls = {
        "http://farm2.static.flickr.com/1219/1318204693_f7d7d5223d",
        "http://farm4.static.flickr.com/3057/2920833008_f875c98890",
        "http://farm2.static.flickr.com/1160/840271191_950b1d1b8d",
        "http://farm2.static.flickr.com/1106/1484182747_8765fff05b",
        "http://farm1.static.flickr.com/209/551367441_cf0c0fa10a",
        "http://farm2.static.flickr.com/1243/840873114_fe1948922d",
        "http://farm2.static.flickr.com/1143/551545777_dd6be849d4"
    };

    private ReaderView readerView;
    private int imageCount;
    List thumbnails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bitmap b;
        // Must not exceed imageUrls.length, or the download loop indexes past the array.
        imageCount = 7;
        thumbnails = new ArrayList<>();

        // Download the thumbnail of every test image
        for (int i = 0; i < imageCount; i++) {
            b = downloadBitmap(imageUrls[i] + "_t.jpg");
            // A failed download still adds a holder, with a null bitmap, so thumbnails keeps one
            // entry per image index.
            thumbnails.add(new ImageHolder(b));
        }

        ReaderTestImageListener imgListener = new ReaderTestImageListener(this);
        ReaderTestScrollListener scrollListener = new ReaderTestScrollListener(this);

        readerView = new ReaderView(this, imageCount, 0, 0, false, false, false, imgListener, scrollListener);
    
        setContentView(readerView);      
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        readerView.requestLayout();
    }

    /**
     * Blocks the calling thread until the download ends. Returns null on any exception and also
     * when the data cannot be decoded.
     */
    static Bitmap downloadBitmap(String url) {
        Bitmap b = null;
       
        try {
            URL aURL = new URL(url);
            HttpURLConnection c = (HttpURLConnection)aURL.openConnection();
            c.setDoInput(true);
            c.connect();
            InputStream is = c.getInputStream();

            b = BitmapFactory.decodeStream(is);  
            is.close();
            c.disconnect();            
        } 
        catch (Exception e) {
            Logger.log("ReaderTest", "Error loading image: " + url + " " + e);
            b = null;
        }
        return b;
    }
 
}
