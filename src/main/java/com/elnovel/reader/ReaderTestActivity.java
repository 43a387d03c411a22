package com.elnovel.reader;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.calderex.comics.R;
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
     * Each entry names a thumbnail among the images of the store's server; the setting
     * app_config_test_images_base is put before it and ".png" after it. The array must hold at
     * least imageCount entries.
     */
    static final String[] imageUrls = {
        "thumb-1001-0",
        "thumb-1001-1",
        "thumb-1001-2",
        "thumb-1001-3",
        "thumb-1002-0",
        "thumb-1002-1",
        "thumb-1002-2"
    };

    private ReaderView readerView;
    private int imageCount;
    List thumbnails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must not exceed imageUrls.length, or the download loop indexes past the array.
        imageCount = 7;
        thumbnails = new ArrayList<>();

        // Download the thumbnail of every test image, on a thread of its own as the main thread
        // may not use the network; onCreate waits for it.
        Thread downloads = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imageCount; i++) {
                    Bitmap b = downloadBitmap(getString(R.string.app_config_test_images_base) + imageUrls[i] + ".png");
                    // A failed download still adds a holder, with a null bitmap, so thumbnails
                    // keeps one entry per image index.
                    thumbnails.add(new ImageHolder(b));
                }
            }
        });
        downloads.start();
        try {
            downloads.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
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
